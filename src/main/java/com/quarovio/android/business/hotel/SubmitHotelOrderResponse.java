/*
 * Gson reads OrderID as a string and Amount as a float from the reply, and they stay null or 0
 * when absent.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * The new hotel order's id and total amount.
 */
public class SubmitHotelOrderResponse extends ResponseData {

    @Expose
    @SerializedName("OrderID")
    public String orderId;

    @Expose
    @SerializedName("Amount")
    public float amount;
}
