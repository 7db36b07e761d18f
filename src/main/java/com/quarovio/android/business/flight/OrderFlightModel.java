/*
 * Describes one route of a flight order as Gson maps it to and from JSON: flight number, carrier
 * code, cabin and subclass, cities, airports and terminals, times, fare, tax and the refund and
 * change terms. It is Serializable, so a route can be passed on as one object.
 * SaveOnlineOrderRequest sends one of these as FirstRoute and another as SecRoute.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A flight (route) of a flight order: the flight, cabin, airports, times, fare and its refund and change
 * rules.
 */
public class OrderFlightModel implements Serializable {

    @Expose
    @SerializedName("Flight")
    public String flight;

    @Expose
    @SerializedName("AirLineCode")
    public String airLineCode;

    @Expose
    @SerializedName("ClassName")
    public String className;

    @Expose
    @SerializedName("SubClass")
    public String subClass;

    @Expose
    @SerializedName("DCityName")
    public String dCityName;

    @Expose
    @SerializedName("ACityName")
    public String aCityName;

    @Expose
    @SerializedName("DPortName")
    public String dPortName;

    @Expose
    @SerializedName("APortName")
    public String aPortName;

    @Expose
    @SerializedName("DepartAirportBuilding")
    public String departAirportBuilding;

    @Expose
    @SerializedName("ArriveAirportBuilding")
    public String arriveAirportBuilding;

    /** "yyyy-MM-dd HH:mm" */
    @Expose
    @SerializedName("TakeOffTime")
    public String takeOffTime;

    /** "yyyy-MM-dd HH:mm" */
    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime;

    /**
     * Fare and tax are separate floats, and nothing in this class adds them together.
     */
    @Expose
    @SerializedName("Price")
    public float price;

    @Expose
    @SerializedName("Tax")
    public float tax;

    /**
     * The key is spelled "PrivceRate" and must keep that spelling to match the JSON; the value is
     * text, not a number.
     */
    @Expose
    @SerializedName("PrivceRate")
    public String privceRate;

    /**
     * The refund and transfer terms arrive as free text.
     */
    @Expose
    @SerializedName("Refund")
    public String refund;

    @Expose
    @SerializedName("Transfer")
    public String transfer;

    @Expose
    @SerializedName("CDate")
    public String cDate;

    /**
     * The RCof fields form three groups of value, code and remark, one group each for days, price
     * and rate, and all of them are held as text.
     */
    @Expose
    @SerializedName("RCofDays")
    public String rCofDays;

    @Expose
    @SerializedName("RCofPrice")
    public String rCofPrice;

    @Expose
    @SerializedName("RCofRate")
    public String rCofRate;

    @Expose
    @SerializedName("RCofDaysCode")
    public String rCofDaysCode;

    @Expose
    @SerializedName("RCofPriceCode")
    public String rCofPriceCode;

    @Expose
    @SerializedName("RCofRateCode")
    public String rCofRateCode;

    @Expose
    @SerializedName("RCofDaysRemark")
    public String rCofDaysRemark;

    @Expose
    @SerializedName("RCofPriceRemark")
    public String rCofPriceRemark;

    @Expose
    @SerializedName("RCofRateRemark")
    public String rCofRateRemark;
}
