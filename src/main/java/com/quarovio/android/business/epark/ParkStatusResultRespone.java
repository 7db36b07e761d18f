/*
 * Holds the server's reply to a parking status query as one nested ParkStatusModel, a numeric code
 * plus its display text. The nested class is Serializable, so it can be handed between components
 * on its own.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.io.Serializable;

/**
 * The status of a parking order.
 */
public class ParkStatusResultRespone extends ResponseData {

    /**
     * Stays null when the reply has no "parkStatusModel" key, so callers must check it before
     * reading the code.
     */
    @Expose
    @SerializedName("parkStatusModel")
    public ParkStatusModel parkStatusModel;

    /**
     * Status code and text.
     */
    public static class ParkStatusModel implements Serializable {
        /**
         * See ParkingViewModel for the codes.
         */
        @Expose
        @SerializedName("statusCode")
        public int statusCode;

        /**
         * Display text that goes with statusCode; null if the server leaves it out.
         */
        @Expose
        @SerializedName("statusDescription")
        public String statusDescription;
    }
}
