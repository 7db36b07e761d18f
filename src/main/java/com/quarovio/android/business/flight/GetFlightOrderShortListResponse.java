/*
 * Carries one page of FlightOrderShortModel rows and the page count in a nested OrderData. pages
 * is an int that reads 0 when missing, so a missing count cannot be told from zero pages.
 * orderLists is then null.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the flight order list, in orderData.
 */
public class GetFlightOrderShortListResponse extends ResponseData {

    @Expose
    @SerializedName("OrderData")
    public OrderData orderData;

    /**
     * The orders of the page and the number of pages.
     */
    public static class OrderData implements Serializable {

        @Expose
        @SerializedName("OrderLists")
        public ArrayList<FlightOrderShortModel> orderLists;

        @Expose
        @SerializedName("Pages")
        public int pages;
    }
}
