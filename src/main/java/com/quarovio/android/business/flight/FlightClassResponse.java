/*
 * Holds the cabins of the requested flight, returned for FlightClassRequest.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * The cabins of the flight asked for.
 */
public class FlightClassResponse extends ResponseData {

    /**
     * Null when the key is missing, and possibly empty; check both.
     */
    @Expose
    @SerializedName("SubClasses")
    public ArrayList<FlightClassModel> subClasses;
}
