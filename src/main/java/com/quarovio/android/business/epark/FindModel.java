/*
 * Gson model of one row in the parking order list: the number, creation time, airport and
 * terminal, the two appointment times, a status code with its text, and the amount.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A parking order in the order list.
 */
public class FindModel implements Serializable {

    @Expose
    @SerializedName("orderNumber")
    public String orderNumber;

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @Expose
    @SerializedName("created")
    public String created;

    /**
     * Same key name as ParkCreateOrderRequest.parkedAirport.
     */
    @Expose
    @SerializedName("parkedAirport")
    public String parkedAirport;

    @Expose
    @SerializedName("terminal")
    public String terminal;

    @Expose
    @SerializedName("parkedAppointment")
    public String parkedAppointment;

    @Expose
    @SerializedName("takeCarAppointment")
    public String takeCarAppointment;

    /**
     * See ParkingViewModel for the codes.
     */
    @Expose
    @SerializedName("statusCode")
    public int statusCode;

    /**
     * Status text.
     */
    @Expose
    @SerializedName("orderStatus")
    public String orderStatus;

    /**
     * Text, not a number, so parse it before any arithmetic; it is null if the key is absent.
     */
    @Expose
    @SerializedName("amount")
    public String amount;
}
