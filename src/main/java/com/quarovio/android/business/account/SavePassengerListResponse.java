/*
 * Ids arrive as boxed Integers, so unboxing a null element throws. clearData nulls the whole list,
 * leaving pIds null for later readers.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Ids of the saved passengers, in the order sent.
 */
public class SavePassengerListResponse extends ResponseData {

    @Expose
    @SerializedName("PIds")
    public ArrayList<Integer> pIds;

    @Override
    public void clearData() {
        pIds = null;
    }
}
