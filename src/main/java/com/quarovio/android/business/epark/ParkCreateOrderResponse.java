/*
 * Holds the server's reply after a parking order is created: the new order, read from the
 * "resultmodel" key into an OrderModel.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * The created parking order.
 */
public class ParkCreateOrderResponse extends ResponseData {

    @Expose
    @SerializedName("resultmodel")
    public OrderModel resultmodel;
}
