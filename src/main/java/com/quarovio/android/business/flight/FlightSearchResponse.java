/*
 * Carries the flights of a search reply as FlightListModel objects; flights is null, not empty,
 * when the JSON lacks the key.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * The flights found.
 */
public class FlightSearchResponse extends ResponseData {

    @Expose
    @SerializedName("Flights")
    public ArrayList<FlightListModel> flights;
}
