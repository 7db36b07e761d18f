/*
 * Carries full FlightOrderModel orders inside a nested OrderData object, so a reader goes through
 * orderData to orderLists and checks both steps for null when the JSON lacks a key.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Full flight orders, in orderData.
 */
public class GetFlightOrderListResponse extends ResponseData {

    @Expose
    @SerializedName("OrderData")
    public OrderData orderData;

    /**
     * The orders.
     */
    public static class OrderData implements Serializable {

        @Expose
        @SerializedName("OrderLists")
        public ArrayList<FlightOrderModel> orderLists;
    }
}
