/*
 * Models the contact person of a flight order. Fields are capitalised to match the JSON keys.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Contact person of a flight order.
 */
public class FlightContactModel implements Serializable {

    /**
     * Primitive int, so a missing ID reads as 0.
     */
    @Expose
    @SerializedName("ContactID")
    public int ContactID;

    @Expose
    @SerializedName("UserName")
    public String UserName;

    @Expose
    @SerializedName("Mobilephone")
    public String Mobilephone;

    @Expose
    @SerializedName("Email")
    public String Email;
}
