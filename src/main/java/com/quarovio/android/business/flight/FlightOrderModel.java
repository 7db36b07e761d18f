/*
 * Holds one full flight order as Gson maps it from JSON: state, money, approval, expense and
 * remark texts, plus lists of flights, passengers, contacts, changes, refunds and insurances.
 * Ticket delivery sits in the nested Contactor, and per-passenger insurance in the nested
 * Insurance. Times arrive as "/Date(ms)/" strings, so a reader pulls out the millisecond count
 * before building a date. The unannotated fields after insurances hold display values and stay
 * outside the JSON mapping when Gson keeps only @Expose fields.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.business.account.ContactModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A flight order with its flights, passengers, fees, approval, delivery, changes and refunds.
 */
public class FlightOrderModel implements Serializable {

    @Expose
    @SerializedName("Id")
    public String id;

    @Expose
    @SerializedName("UID")
    public String UID;

    /**
     * Numeric status; statusStr beside it carries the matching text, so no number-to-text mapping
     * happens here.
     */
    @Expose
    @SerializedName("Status")
    public int status;

    @Expose
    @SerializedName("StatusStr")
    public String statusStr;

    /**
     * Primitive floats such as amount, checkAmount and insuranceFee read 0 when the key is
     * missing, so 0 cannot be told apart from an absent value.
     */
    @Expose
    @SerializedName("Amount")
    public float amount;

    @Expose
    @SerializedName("CheckAmount")
    public float checkAmount;

    /**
     * Boxed Float, unlike amount, so it is null when the JSON has no value; unboxing it, or
     * sendTicketFee, without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("ServerFee")
    public Float serverFee;

    @Expose
    @SerializedName("SendTicketFee")
    public Float sendTicketFee;

    @Expose
    @SerializedName("InsuranceFee")
    public float insuranceFee;

    /** "/Date(ms)/" */
    @Expose
    @SerializedName("CreateTime")
    public String createTime;

    /** "/Date(ms)/" */
    @Expose
    @SerializedName("CancelTime")
    public String cancelTime;

    /** "/Date(ms)/" */
    @Expose
    @SerializedName("ApprovalTime")
    public String approvalTime;

    /** -1 without approval */
    @Expose
    @SerializedName("ApprovalStatus")
    public int approvalStatus;

    @Expose
    @SerializedName("ApprovalUserName")
    public String approvalUserName;

    @Expose
    @SerializedName("ApprovalRemark")
    public String approvalRemark;

    @Expose
    @SerializedName("RejectReason")
    public String rejectReason;

    /** "PUB" or "OWN" */
    @Expose
    @SerializedName("ExpensesType")
    public String expensesType;

    @Expose
    @SerializedName("OrderSource")
    public String orderSource;

    @Expose
    @SerializedName("Note")
    public String note;

    @Expose
    @SerializedName("OATravelApplyOrder")
    public String oATravelApplyOrder;

    @Expose
    @SerializedName("MoreRemarkOne")
    public String moreRemarkOne;

    @Expose
    @SerializedName("MoreRemarkTwo")
    public String moreRemarkTwo;

    @Expose
    @SerializedName("MoreRemarkThree")
    public String moreRemarkThree;

    @Expose
    @SerializedName("NoteTooLTipOne")
    public String noteTooLTipOne;

    @Expose
    @SerializedName("NoteTooLTipTwo")
    public String noteTooLTipTwo;

    @Expose
    @SerializedName("NoteTooLTipThree")
    public String noteTooLTipThree;

    @Expose
    @SerializedName("TravelReasonCode")
    public String travelReasonCode;

    @Expose
    @SerializedName("TravelReasonRemark")
    public String travelReasonRemark;

    @Expose
    @SerializedName("PayString")
    public String payString;

    @Expose
    @SerializedName("PaySerialId")
    public String paySerialId;

    /**
     * Gson leaves this list and the lists below null when their key is absent, so check each
     * before iterating.
     */
    @Expose
    @SerializedName("Flights")
    public ArrayList<OrderFlightModel> flights;

    @Expose
    @SerializedName("Passengers")
    public ArrayList<FlightOrderPassengerModel> passengers;

    @Expose
    @SerializedName("Contacts")
    public ArrayList<ContactModel> contacts;

    @Expose
    @SerializedName("Contactor")
    public Contactor contactor;

    @Expose
    @SerializedName("Changes")
    public ArrayList<ChangeModel> changes;

    @Expose
    @SerializedName("Refunds")
    public ArrayList<RefundModel> refunds;

    @Expose
    @SerializedName("Insurances")
    public ArrayList<Insurance> insurances;

    /**
     * Single strings for one take-off and one arrival, while flights may hold several
     * OrderFlightModel entries.
     */
    public String takeOffDate;
    public String takeOffTime;
    public String arriveDate;
    public String arriveTime;
    public String duration;
    public String orderDate;
    public String orderDateStr;
    public String className;
    public String airLineName;
    public String dAirPortName;
    public String aAirPortName;
    public int airlogoResId;

    /**
     * Delivery of the tickets.
     */
    public static class Contactor implements Serializable {

        /** -1 none, 0 express, 1 regular, 2 self pick-up */
        @Expose
        @SerializedName("DeliverType")
        public int deliverType;

        /** 0 not yet delivered */
        @Expose
        @SerializedName("DeliverStatus")
        public int deliverStatus;

        /**
         * City and district are int codes, not names; deliverAddress is the free-text part of the
         * address.
         */
        @Expose
        @SerializedName("DeliverCity")
        public int deliverCity;

        @Expose
        @SerializedName("DeliverDistricts")
        public int deliverDistricts;

        @Expose
        @SerializedName("DeliverAddress")
        public String deliverAddress;

        @Expose
        @SerializedName("ReceiveName")
        public String receiveName;

        @Expose
        @SerializedName("ReceiveMobile")
        public String receiveMobile;

        @Expose
        @SerializedName("ReceivePhone")
        public String receivePhone;
    }

    /**
     * Insurance bought for a passenger.
     */
    public static class Insurance implements Serializable {

        /**
         * Identifies the passenger by name only; the type carries no passenger Id to match against
         * FlightOrderPassengerModel.id.
         */
        @Expose
        @SerializedName("PassengerName")
        public String passengerName;

        @Expose
        @SerializedName("InsOTAName")
        public String insOTAName;

        @Expose
        @SerializedName("InsuranceNo")
        public String insuranceNo;

        @Expose
        @SerializedName("InsurancPrice")
        public int insurancPrice;

        @Expose
        @SerializedName("InsuranceCount")
        public int insuranceCount;
    }
}
