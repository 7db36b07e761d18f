/*
 * Models one cabin of a flight with its adult and child fares, as Gson parses them. The trailing
 * fields have no annotations. They hold flight and route context copied onto the cabin in code.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A cabin of a flight with its fares.
 */
public class FlightClassModel implements Serializable {

    /** cabin name */
    @Expose
    @SerializedName("FlightClass")
    public String flightClass;

    /** booking class letter */
    @Expose
    @SerializedName("SubClass")
    public String subClass;

    /** seats left */
    @Expose
    @SerializedName("Quantity")
    public int quantity;

    /**
     * All fares are floats, so a missing fare reads as 0 and sums carry float rounding.
     */
    @Expose
    @SerializedName("AdultPrice")
    public float adultPrice;

    @Expose
    @SerializedName("AdultStandardPrice")
    public float adultStandardPrice;

    @Expose
    @SerializedName("AdultTax")
    public float adultTax;

    @Expose
    @SerializedName("AdultOilFee")
    public float adultOilFee;

    @Expose
    @SerializedName("ChildPrice")
    public float childPrice;

    @Expose
    @SerializedName("ChildStandardPrice")
    public float childStandardPrice;

    @Expose
    @SerializedName("ChildTax")
    public float childTax;

    @Expose
    @SerializedName("ChildOilFee")
    public float childOilFee;

    @Expose
    @SerializedName("ServerFee")
    public float serverFee;

    /**
     * A float whose scale is not stated here.
     */
    @Expose
    @SerializedName("Discount")
    public float discount;

    @Expose
    @SerializedName("Guid")
    public String guid;

    /**
     * Same name as CanSellPriceTicketRequest.miutripGuid, which takes a value of this kind.
     */
    @Expose
    @SerializedName("Miutripguid")
    public String miutripguid;

    @Expose
    @SerializedName("OTAType")
    public int OTAType;

    @Expose
    @SerializedName("AirType")
    public int airType;

    /** 1 when it cannot be sold */
    @Expose
    @SerializedName("IsPatNoSale")
    public int isPatNoSale;

    @Expose
    @SerializedName("IsPolicy")
    public boolean isPolicy;

    @Expose
    @SerializedName("PlatformRate")
    public int platformRate;

    /**
     * Not read from the reply; it stays null unless code copies the flight number in.
     */
    public String flight;
    public String takeOffDate;
    public String dPortCode;
    public String aPortCode;
    /**
     * Also filled only in code; it stays null otherwise.
     */
    public String changeRuleText;
}
