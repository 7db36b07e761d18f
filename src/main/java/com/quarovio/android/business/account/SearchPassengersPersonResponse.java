/*
 * Gson fills results and totalPages from the reply; totalPages is a primitive int, so a missing
 * key reads as 0.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Passenger page and page count; keys as in GetCorpStuffResponse. results stays null when absent.
 */
public class SearchPassengersPersonResponse extends ResponseData {

    @Expose
    @SerializedName("results")
    public ArrayList<PersonModel> results;

    @Expose
    @SerializedName("totalPages")
    public int totalPages;

    /**
     * Drops the page list only; totalPages keeps its value after this call.
     */
    @Override
    public void clearData() {
        results = null;
    }
}
