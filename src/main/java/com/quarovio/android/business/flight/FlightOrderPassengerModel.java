/*
 * Holds one passenger of an existing flight order as Gson maps it from JSON. The passenger is tied
 * to the order by orderID and identified by the numeric id. Ints such as status, isSendSMS and
 * costCenterID read 0 when the JSON lacks them.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A passenger of a flight order.
 */
public class FlightOrderPassengerModel implements Serializable {

    @Expose
    @SerializedName("Id")
    public int id;

    @Expose
    @SerializedName("OrderID")
    public String orderID;

    @Expose
    @SerializedName("PassengerName")
    public String passengerName;

    @Expose
    @SerializedName("CardTypeName")
    public String cardTypeName;

    @Expose
    @SerializedName("CardTypeNumber")
    public String cardTypeNumber;

    @Expose
    @SerializedName("Mobile")
    public String mobile;

    @Expose
    @SerializedName("CustomizeItem1")
    public String customizeItem1;

    /** 9 and 10 cannot be refunded */
    @Expose
    @SerializedName("Status")
    public int status;

    /**
     * An int flag, not a boolean, matching FlightPassenger.isSendSMS.
     */
    @Expose
    @SerializedName("IsSendSMS")
    public int isSendSMS;

    @Expose
    @SerializedName("ApprovalType")
    public int approvalType;

    @Expose
    @SerializedName("CostCenterID")
    public int costCenterID;
}
