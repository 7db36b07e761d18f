/*
 * Models how the tickets of a flight order are delivered. Fields are capitalised to match the JSON
 * keys. Without delivery, IsNeed and DeliverType are -1, so check for that before reading the
 * address fields.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How the tickets of a flight order are delivered; IsNeed and DeliverType are -1 without delivery.
 */
public class FlightDeliveryModel implements Serializable {

    /**
     * A primitive int, so a missing key reads as 0, not -1; only an explicit -1 marks no delivery.
     */
    @Expose
    @SerializedName("IsNeed")
    public int IsNeed;

    @Expose
    @SerializedName("DeliverType")
    public int DeliverType;

    @Expose
    @SerializedName("Province")
    public int Province;

    @Expose
    @SerializedName("City")
    public int City;

    @Expose
    @SerializedName("Canton")
    public int Canton;

    /**
     * Primitive int, so a missing saved-address ID reads as 0.
     */
    @Expose
    @SerializedName("AddID")
    public int AddID;

    /**
     * Street text; province, city and canton are the int IDs above.
     */
    @Expose
    @SerializedName("Address")
    public String Address;

    @Expose
    @SerializedName("ZipCode")
    public String ZipCode;

    @Expose
    @SerializedName("RecipientName")
    public String RecipientName;

    @Expose
    @SerializedName("Tel")
    public String Tel;

    @Expose
    @SerializedName("Mobile")
    public String Mobile;
}
