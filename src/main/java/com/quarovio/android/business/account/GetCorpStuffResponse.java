/*
 * Reply for the staff query, holding paging totals and the staff list, with each entry a
 * PersonModel.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

public class GetCorpStuffResponse extends ResponseData {

    @Expose
    @SerializedName("totalPages")
    public int totalPages;

    @Expose
    @SerializedName("totalRecordCount")
    public int totalRecordCount;

    /**
     * Set to an empty list at the start, so it is not null when the customers key is absent from
     * the reply.
     */
    @Expose
    @SerializedName("customers")
    public ArrayList<PersonModel> stuffs = new ArrayList<>();

    @Override
    public void clearData() {

    }
}
