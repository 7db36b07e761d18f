/*
 * Reply in which the cards key is read into PersonModel entries; the list starts empty, so it is
 * not null when the key is missing.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

public class GetServerCardResponse extends ResponseData {

    @Expose
    @SerializedName("cards")
    public ArrayList<PersonModel> cards = new ArrayList<>();

    @Override
    public void clearData() {

    }
}
