/*
 * Gson reads one page of short car order rows and the total page count, both nested under
 * zcOrderListModel.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the short car order list.
 */
public class OrderNewListResponse extends ResponseData {

    @Expose
    @SerializedName("zcOrderListModel")
    public ZcOrderList zcOrderListModel;

    /**
     * The orders of the page.
     */
    public static class ZcOrderList implements Serializable {
        /**
         * Null when the key is missing; pages then reads as 0, so a pager comparing its index
         * against pages sees no further page.
         */
        @Expose
        @SerializedName("items")
        public ArrayList<TaxiOrderNewModel> items;

        /**
         * Number of pages.
         */
        @Expose
        @SerializedName("pages")
        public int pages;
    }
}
