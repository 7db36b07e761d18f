/*
 * Gson reads the new order's id and amount, both as strings, so the amount has to be parsed before
 * any arithmetic.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * The new train order's id and amount.
 */
public class AddNewOrderResponse extends ResponseData {

    @Expose
    @SerializedName("OrderID")
    public String orderId;

    @Expose
    @SerializedName("Amount")
    public String amount;
}
