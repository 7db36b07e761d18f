/*
 * Gson reads the remaining tickets of one train, keyed by train number, as one string per seat
 * class.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Tickets left on one train per seat class: a count, or "-" or "0" when there are none.
 */
public class RemainTicketItem implements Serializable {

    /**
     * Counts are strings because "-" may appear, so a reader must handle "-" before parsing a
     * number, and a seat class the server leaves out stays null. The field names keep the server
     * keys as they stand.
     */
    @Expose
    @SerializedName("Train_number")
    public String train_number;

    /**
     * Hard seat.
     */
    @Expose
    @SerializedName("YZ_YP")
    public String YZ_YP;

    /**
     * Hard sleeper.
     */
    @Expose
    @SerializedName("YW_YP")
    public String YW_YP;

    /**
     * Soft seat.
     */
    @Expose
    @SerializedName("RZ_YP")
    public String RZ_YP;

    /**
     * Soft sleeper.
     */
    @Expose
    @SerializedName("RW_YP")
    public String RW_YP;

    /**
     * Business seat.
     */
    @Expose
    @SerializedName("SW_YP")
    public String SW_YP;

    /**
     * Premium seat.
     */
    @Expose
    @SerializedName("TDZ_YP")
    public String TDZ_YP;

    /**
     * Deluxe soft sleeper.
     */
    @Expose
    @SerializedName("GW_YP")
    public String GW_YP;

    /**
     * First class seat.
     */
    @Expose
    @SerializedName("RZ1_YP")
    public String RZ1_YP;

    /**
     * Second class seat.
     */
    @Expose
    @SerializedName("RZ2_YP")
    public String RZ2_YP;
}
