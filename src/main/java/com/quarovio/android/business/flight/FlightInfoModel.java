/*
 * Describes one flight of an order awaiting approval for display, with every value a String taken
 * from the JSON key in its annotation. The three policy fields each hold the text of a travel
 * policy rule the flight breaks and are null when that rule is kept, so only the non-null ones
 * name a breach.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A flight of an order awaiting approval, with the travel policy rules it breaks (null when kept).
 */
public class FlightInfoModel implements Serializable {

    @Expose
    @SerializedName("DepatureDate")
    public String depatureDate;

    @Expose
    @SerializedName("DepatureTime")
    public String depatureTime;

    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime;

    @Expose
    @SerializedName("DepatureAirportShortName")
    public String depatureAirportShortName;

    @Expose
    @SerializedName("ArriveAirportShortName")
    public String arriveAirportShortName;

    @Expose
    @SerializedName("SpaceType")
    public String spaceType;

    /**
     * Text as sent, not a number; FlightListModel.discount is a float by contrast.
     */
    @Expose
    @SerializedName("Discount")
    public String discount;

    @Expose
    @SerializedName("Amount")
    public String amount;

    @Expose
    @SerializedName("AdvanceReservationPolicy")
    public String advanceReservationPolicy;

    @Expose
    @SerializedName("LowestPricePolicy")
    public String lowestPricePolicy;

    @Expose
    @SerializedName("DiscountPolicy")
    public String discountPolicy;
}
