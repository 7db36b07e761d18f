/*
 * Gson reads the reply as nested objects: code and msg at the top, then data, then data.order with
 * the coordinates and status. A caller must check code before walking down to data.order, because
 * either level is null when the reply leaves it out. The two nested classes are static and
 * Serializable, so they hold no reference to an outer instance.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.io.Serializable;

/**
 * Live state of an order: code 0 is success, then data.order holds positions and status.
 */
public class DiGetOrderDetailResponse extends ResponseData {

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("data")
    public Data data;

    /**
     * Wrapper of the order state.
     */
    public static class Data implements Serializable {
        @Expose
        @SerializedName("order")
        public Order order;
    }

    /**
     * Positions and status of the order.
     */
    public static class Order implements Serializable {
        /**
         * Start (f), destination (t) and driver (d) positions.
         */
        @Expose
        @SerializedName("flat")
        public double flat;

        /**
         * Each position is a latitude and longitude pair of doubles, and a pair the reply leaves
         * out stays at 0,0.
         */
        @Expose
        @SerializedName("flng")
        public double flng;

        @Expose
        @SerializedName("tlat")
        public double tlat;

        @Expose
        @SerializedName("tlng")
        public double tlng;

        @Expose
        @SerializedName("dlat")
        public double dlat;

        @Expose
        @SerializedName("dlng")
        public double dlng;

        /**
         * 400 driver on the way, 410 driver at the start, 500 charging, 700 arrived.
         */
        @Expose
        @SerializedName("status")
        public int status;
    }
}
