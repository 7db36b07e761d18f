/*
 * Models one change (rebooking) record of a flight order as Gson parses it. Most codes come with a
 * matching display string, such as ChangeStatus with ChangeStatusStr and ChangeClass with
 * ChangeClassStr. Amounts and times arrive as text and must be parsed before any arithmetic or
 * comparison.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One change (rebooking) record of a flight order.
 */
public class ChangeModel implements Serializable {

    /**
     * Identifies this change record within the order.
     */
    @Expose
    @SerializedName("SerialId")
    public String serialId;

    /**
     * Name of the passenger whose ticket was changed.
     */
    @Expose
    @SerializedName("PassengerName")
    public String passengerName;

    /** "/Date(ms)/" */
    @Expose
    @SerializedName("CreateTime")
    public String createTime;

    /** 7 can be paid */
    @Expose
    @SerializedName("ChangeStatus")
    public int changeStatus;

    /**
     * Display text for changeStatus; code that decides whether the change can be paid should use
     * the int.
     */
    @Expose
    @SerializedName("ChangeStatusStr")
    public String changeStatusStr;

    /** "Y" economy, "F" first, other business */
    @Expose
    @SerializedName("ChangeClass")
    public String changeClass;

    /**
     * Display text for changeClass.
     */
    @Expose
    @SerializedName("ChangeClassStr")
    public String changeClassStr;

    /**
     * Booking class letter on the new ticket.
     */
    @Expose
    @SerializedName("ChangeSubClass")
    public String changeSubClass;

    /**
     * New flight number after the change.
     */
    @Expose
    @SerializedName("ChangedFltNo")
    public String changedFltNo;

    /** "yyyy-MM-dd HH:mm" */
    @Expose
    @SerializedName("ChangedTimeStr")
    public String changedTimeStr;

    /** "yyyy-MM-dd HH:mm" */
    @Expose
    @SerializedName("ChangeArrivalTimeStr")
    public String changeArrivalTimeStr;

    /**
     * Departure airport of the new flight; the building field below holds the terminal.
     */
    @Expose
    @SerializedName("ChangePortName")
    public String changePortName;

    @Expose
    @SerializedName("ChangePortBuilding")
    public String changePortBuilding;

    /**
     * Arrival airport of the new flight.
     */
    @Expose
    @SerializedName("ChangeArrPortName")
    public String changeArrPortName;

    @Expose
    @SerializedName("ChangeArrPortBuilding")
    public String changeArrPortBuilding;

    /**
     * Raw text with no format stated here.
     */
    @Expose
    @SerializedName("ChangeRefund")
    public String changeRefund;

    @Expose
    @SerializedName("ChangeCdate")
    public String changeCdate;

    /**
     * The key is spelled "ChangeTranfer"; keep that spelling, or the field will not be filled.
     */
    @Expose
    @SerializedName("ChangeTranfer")
    public String changeTranfer;

    /** decimal text */
    @Expose
    @SerializedName("Changefee")
    public String changefee;

    /** fare difference, decimal text */
    @Expose
    @SerializedName("Spread")
    public String spread;

    /**
     * The Exp fields share their names with ChangeTicketRequest's expDate, expTime and expClass,
     * which hold the wished flight, date, time and class.
     */
    @Expose
    @SerializedName("ExpAirline")
    public String expAirline;

    @Expose
    @SerializedName("ExpClass")
    public String expClass;

    @Expose
    @SerializedName("ExpDate")
    public String expDate;

    @Expose
    @SerializedName("ExpTime")
    public String expTime;

    /**
     * Free-text note, like ChangeTicketRequest.note.
     */
    @Expose
    @SerializedName("Note")
    public String note;
}
