/*
 * Gson reads the Data array into HotelApprovalOnline records, and when the key is absent the list
 * stays null rather than empty.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Hotel orders waiting for the user's approval.
 */
public class SearchApprovalOrderResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public ArrayList<HotelApprovalOnline> data;
}
