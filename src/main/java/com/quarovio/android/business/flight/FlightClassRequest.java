/*
 * Request body asking for all cabins of one flight, sent to "_1_5/GetMoreFlightList" under
 * BUSINESS_FLIGHT and never cached. FlightClassResponse returns the answer. Dates and times are
 * plain strings with no format checked here.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for all cabins of one flight.
 */
public class FlightClassRequest extends RequestData {

    /**
     * Flight number whose cabins are wanted.
     */
    @Expose
    @SerializedName("Flight")
    public String flight;

    /**
     * Class filter sent as text; it may be null, in which case Gson omits it.
     */
    @Expose
    @SerializedName("ClassNo")
    public String classNo;

    /**
     * Departure city of the flight.
     */
    @Expose
    @SerializedName("DepartCity")
    public String departCity;

    @Expose
    @SerializedName("ArriveCity")
    public String arriveCity;

    /**
     * Departure date as text.
     */
    @Expose
    @SerializedName("DepartDate")
    public String departDate;

    @Expose
    @SerializedName("ArriveDate")
    public String arriveDate;

    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime;

    @Expose
    @SerializedName("AirLine")
    public String airLine;

    /** "S" one way */
    @Expose
    @SerializedName("FlightWay")
    public String flightWay;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        // The interface name differs from the class name; only this string picks the endpoint.
        return "_1_5/GetMoreFlightList";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
