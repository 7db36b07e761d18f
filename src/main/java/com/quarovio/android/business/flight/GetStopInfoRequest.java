/*
 * Request body asking for the stop-over of each listed flight. flightStops is written under
 * "FlightStops", and the overrides send the body to the "_1_5/GetStopInfo" interface of the flight
 * business with caching off. The answer comes back as StopFlightInfo entries in
 * GetStopInfoResponse.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

import java.util.ArrayList;

/**
 * Asks where the given flights stop over.
 */
public class GetStopInfoRequest extends RequestData {

    /**
     * Each entry gives a flight number and a take-off date.
     */
    @Expose
    @SerializedName("FlightStops")
    public ArrayList<StopFlightInfo> flightStops;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetStopInfo";
    }

    /**
     * Returns false, which matches the zero period and null key below.
     */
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
