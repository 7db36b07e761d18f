/*
 * Carries flight status as a JSON string rather than parsed objects, so a caller parses
 * FltVarFlightResult again, as one FlightDynamicModel or as an array of them.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * Flight status as JSON text: one FlightDynamicModel object or an array of them.
 */
public class FlightDynamicResponse extends ResponseData {

    @Expose
    @SerializedName("FltVarFlightResult")
    public String FltVarFlightResult;
}
