/*
 * Gson model of a newly created parking order, holding only the orderNumber key that the cancel,
 * modify and detail requests also send.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A created parking order.
 */
public class OrderModel implements Serializable {

    @Expose
    @SerializedName("orderNumber")
    public String orderNumber;
}
