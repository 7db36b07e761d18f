/*
 * Holds the stop-over answer as a list of StopFlightInfo read from "FlightStops", the same shape
 * the request sends.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Stop-overs of the flights asked for.
 */
public class GetStopInfoResponse extends ResponseData {

    @Expose
    @SerializedName("FlightStops")
    public ArrayList<StopFlightInfo> flightStops;
}
