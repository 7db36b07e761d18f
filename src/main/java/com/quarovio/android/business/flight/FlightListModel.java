/*
 * Describes one flight from a search reply. The fields at this level give the cheapest cabin, and
 * subClasses lists every cabin. Gson fills the annotated fields from the JSON keys in their
 * annotations; prices and fees are floats and dates and times are strings. The unannotated fields
 * at the end hold display values and further cabin lists. They stay out of the JSON mapping when
 * Gson keeps only @Expose fields.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A flight of the search result; its cheapest cabin is described by the fields here and all cabins are
 * in subClasses.
 */
public class FlightListModel implements Serializable {

    /** flight number */
    @Expose
    @SerializedName("Flight")
    public String flight;

    @Expose
    @SerializedName("AirlineCode")
    public String airlineCode;

    @Expose
    @SerializedName("CraftType")
    public String craftType;

    /** "yyyy-MM-dd" */
    @Expose
    @SerializedName("TakeOffDate")
    public String takeOffDate;

    /** "HH:mm" */
    @Expose
    @SerializedName("TakeOffTime")
    public String takeOffTime;

    @Expose
    @SerializedName("ArriveDate")
    public String arriveDate;

    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime;

    @Expose
    @SerializedName("FlyTime")
    public String flyTime;

    @Expose
    @SerializedName("DAirport")
    public String dAirport;

    @Expose
    @SerializedName("AAirport")
    public String aAirport;

    @Expose
    @SerializedName("DPortCode")
    public String dPortCode;

    @Expose
    @SerializedName("APortCode")
    public String aPortCode;

    @Expose
    @SerializedName("DPortBuilding")
    public String dPortBuilding;

    @Expose
    @SerializedName("APortBuilding")
    public String aPortBuilding;

    @Expose
    @SerializedName("StopTimes")
    public int stopTimes;

    @Expose
    @SerializedName("OTAType")
    public int OTAType;

    @Expose
    @SerializedName("AirType")
    public int airType;

    @Expose
    @SerializedName("FlightClass")
    public String flightClass;

    @Expose
    @SerializedName("SubClass")
    public String subClass;

    @Expose
    @SerializedName("Quantity")
    public int quantity;

    /**
     * Adult fare of the cheapest cabin, held apart from adultTax, adultOilFee and serverFee, each
     * of which is its own float.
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
     * A float here, while FlightInfoModel.discount is a String, so a value moved between them
     * needs converting.
     */
    @Expose
    @SerializedName("Discount")
    public float discount;

    @Expose
    @SerializedName("Guid")
    public String guid;

    @Expose
    @SerializedName("Miutripguid")
    public String miutripguid;

    /**
     * Gson builds this list from the JSON array and leaves it null when the key is missing, so
     * check it before iterating.
     */
    @Expose
    @SerializedName("SubClasses")
    public ArrayList<FlightClassModel> subClasses;

    public int takeOffTimeMinute;
    public String dAirportShortName;
    public String aAirportShortName;
    public String airlineShortName;
    public String airShortName;
    public String airCraftTypeString;
    public String airTypeNameString;
    public int airLineLogo;
    public StopFlightInfo stopFlightInfo;
    public ArrayList<FlightClassModel> subClassesTemp;
    public ArrayList<FlightClassModel> filterClasses;
}
