/*
 * Gson reads the page of full car orders from inside zcOrderListModel into a list of
 * TaxiOrderModel.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of car orders with their details.
 */
public class OrderListResponse extends ResponseData {

    @Expose
    @SerializedName("zcOrderListModel")
    public ZcOrderList zcOrderListModel;

    /**
     * The orders of the page.
     */
    public static class ZcOrderList implements Serializable {
        /**
         * Either level is null when the server leaves it out, so check zcOrderListModel and then
         * items before looping.
         */
        @Expose
        @SerializedName("items")
        public ArrayList<TaxiOrderModel> items;
    }
}
