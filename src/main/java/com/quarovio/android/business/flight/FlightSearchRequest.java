/*
 * Builds the body of a flight search. Gson writes the route, date, trip kind, class and airline
 * under the keys in the annotations. The overrides name the flight business and the remote
 * interface and turn caching off. ClassNo and Airline, when null, are left out of the JSON under
 * Gson's default null handling.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Searches the flights of a route on a date.
 */
public class FlightSearchRequest extends RequestData {

    /** city code */
    @Expose
    @SerializedName("DepartCity")
    public String DepartCity;

    /** city code */
    @Expose
    @SerializedName("ArriveCity")
    public String ArriveCity;

    /** "yyyy-MM-dd" */
    @Expose
    @SerializedName("DepartDate")
    public String DepartDate;

    /** "S" one way, "D" round trip */
    @Expose
    @SerializedName("FlightWay")
    public String FlightWay;

    @Expose
    @SerializedName("ClassNo")
    public String ClassNo;

    @Expose
    @SerializedName("Airline")
    public String Airline;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetNormalFlights";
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
