/*
 * Holds the flights offered for a ticket change as FlightMModel entries read from "Flights"; the
 * list is null if that key is missing.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Flights (with classes) the tickets can be changed to.
 */
public class SearchChangeFlightResponse extends ResponseData {

    @Expose
    @SerializedName("Flights")
    public ArrayList<FlightMModel> flights;
}
