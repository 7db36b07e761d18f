/*
 * Holds the status of one flight, which Gson maps from the JSON text in
 * FlightDynamicResponse.FltVarFlightResult. Each annotated field is bound to the key in its
 * @SerializedName. Every value, times included, stays a String, so a reader parses times itself
 * and must treat "" as unknown. Because it implements Serializable, a whole model, unannotated
 * fields included, can be passed on as one object.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Status of one flight, read from the text of FlightDynamicResponse.FltVarFlightResult.
 */
public class FlightDynamicModel implements Serializable {

    @Expose
    @SerializedName("FlightNo")
    public String flightNo;

    @Expose
    @SerializedName("FlightCompany")
    public String flightCompany;

    /**
     * Kept as the raw text of the JSON value; nothing here maps it to a fixed set of states.
     */
    @Expose
    @SerializedName("FlightState")
    public String flightState;

    /** departure city */
    @Expose
    @SerializedName("FlightDep")
    public String flightDep;

    @Expose
    @SerializedName("FlightDepAirport")
    public String flightDepAirport;

    @Expose
    @SerializedName("FlightArrAirport")
    public String flightArrAirport;

    /** departure terminal */
    @Expose
    @SerializedName("FlightHTerminal")
    public String flightHTerminal;

    /** arrival terminal */
    @Expose
    @SerializedName("FlightTerminal")
    public String flightTerminal;

    /** "yyyy-MM-dd HH:mm:ss", or "" when unknown */
    @Expose
    @SerializedName("FlightDeptimePlanDate")
    public String flightDeptimePlanDate;

    /** "yyyy-MM-dd HH:mm:ss", or "" when unknown */
    @Expose
    @SerializedName("FlightArrtimePlanDate")
    public String flightArrtimePlanDate;

    /** "yyyy-MM-dd HH:mm:ss", or "" when unknown */
    @Expose
    @SerializedName("FlightDeptimeReadyDate")
    public String flightDeptimeReadyDate;

    /** "yyyy-MM-dd HH:mm:ss", or "" when unknown */
    @Expose
    @SerializedName("FlightArrtimeReadyDate")
    public String flightArrtimeReadyDate;

    /** "yyyy-MM-dd HH:mm:ss", or "" when unknown */
    @Expose
    @SerializedName("FlightDeptimeDate")
    public String flightDeptimeDate;

    /** "yyyy-MM-dd HH:mm:ss", or "" when unknown */
    @Expose
    @SerializedName("FlightArrtimeDate")
    public String flightArrtimeDate;

    @Expose
    @SerializedName("CheckinTable")
    public String checkinTable;

    @Expose
    @SerializedName("BoardGate")
    public String boardGate;

    @Expose
    @SerializedName("BaggageID")
    public String baggageID;

    /** set, with errorMsg, on an entry that reports no data */
    @Expose
    @SerializedName("error_code")
    public String error_code;

    /**
     * Text paired with error_code; test these two before reading the flight fields of an entry.
     */
    @Expose
    @SerializedName("ErrorMsg")
    public String errorMsg;

    public String dAirportShortName;
    public String aAirportShortName;
}
