/*
 * Result of booking a flight order: a success flag and error text, the order id, the amount,
 * payment data and one Order per booked order with its ticketing deadline. Gson maps all of it
 * from the JSON keys.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Outcome of booking a flight order.
 */
public class SaveOnlineOrderResponse extends ResponseData {

    /**
     * This is a JSON boolean here, while SaveApplyRefundResponse sends IsSuccess as integer text,
     * so the two must not be read the same way.
     */
    @Expose
    @SerializedName("IsSuccess")
    public boolean isSuccess;

    @Expose
    @SerializedName("Error")
    public String error;

    /** order id */
    @Expose
    @SerializedName("ReturnID")
    public String returnID;

    @Expose
    @SerializedName("Amount")
    public float amount;

    @Expose
    @SerializedName("PaySerialId")
    public String paySerialId;

    /**
     * The payment data is kept as a raw string beside paySerialId.
     */
    @Expose
    @SerializedName("PayString")
    public String payString;

    @Expose
    @SerializedName("OrderList")
    public ArrayList<Order> orderList;

    /**
     * A booked order.
     */
    public static class Order implements Serializable {

        /** ticketing deadline */
        @Expose
        @SerializedName("TimeADTK")
        public String timeADTK;
    }
}
