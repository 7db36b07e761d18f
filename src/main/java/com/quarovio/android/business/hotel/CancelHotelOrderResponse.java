/*
 * Holds the order id the server reports for a cancel. Gson leaves it null when the key is missing,
 * so test for null as well as for empty.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * Answer to a cancel request: the id of the cancelled order, empty when nothing was cancelled.
 */
public class CancelHotelOrderResponse extends ResponseData {

    @Expose
    @SerializedName("OrderID")
    public String orderId;
}
