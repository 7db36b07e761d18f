/*
 * Describes one refund record of a flight order as Gson maps it: a name, the creation time as
 * text, the status as display text, a remark and the passengers it covers as RefundItem entries.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A refund record of a flight order.
 */
public class RefundModel implements Serializable {

    @Expose
    @SerializedName("PName")
    public String PName;

    /** "yyyy-MM-dd HH:mm" */
    @Expose
    @SerializedName("CreateDateStr")
    public String createDateStr;

    @Expose
    @SerializedName("RefundStatusStr")
    public String refundStatusStr;

    @Expose
    @SerializedName("Remark")
    public String remark;

    /**
     * Stays null when the record has no "RefundItems" key.
     */
    @Expose
    @SerializedName("RefundItems")
    public ArrayList<RefundItem> refundItems;
}
