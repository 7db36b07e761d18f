/*
 * Models one way of getting the tickets and its fee, as offered by the server.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A way of getting the tickets, with its fee.
 */
public class DeliveryModel implements Serializable {

    @Expose
    @SerializedName("Name")
    public String name;

    /**
     * A double, so a missing price reads as 0.0, the same value as a free option.
     */
    @Expose
    @SerializedName("Price")
    public double price;

    /** 0 express, 1 regular, 2 self pick-up */
    @Expose
    @SerializedName("DeliveryType")
    public int deliveryType;

    /** for regular delivery: 1 monthly, 2 weekly */
    @Expose
    @SerializedName("DeliveryPerid")
    public int deliveryPerid;

    /** day of the month, or of the week (1 Monday) */
    @Expose
    @SerializedName("DeliveryDate")
    public int deliveryDate;
}
