/*
 * One flight's stop-over record, holding the flight number, the take-off date and a nested
 * StopItem. It appears in the lists of both GetStopInfoRequest and GetStopInfoResponse.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Stop-over of a flight on a date.
 */
public class StopFlightInfo implements Serializable {

    @Expose
    @SerializedName("FlightNo")
    public String flightNo;

    /**
     * The date is kept as text, and this class does not fix its format.
     */
    @Expose
    @SerializedName("TakeOffDate")
    public String takeOffDate;

    @Expose
    @SerializedName("StopItem")
    public StopItem stopItem;

    /**
     * Where the flight stops.
     */
    public static class StopItem implements Serializable {

        /**
         * Holds the city name as text only.
         */
        @Expose
        @SerializedName("City")
        public String city;
    }
}
