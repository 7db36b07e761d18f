/*
 * Gson-bound record of one hotel order awaiting approval. It is Serializable, so Java
 * serialization can carry it whole, for example as an Intent extra.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Hotel order waiting for the user's approval. Dates are "/Date(ms)/" text.
 */
public class HotelApprovalOnline implements Serializable {

    @Expose
    @SerializedName("ID")
    public int ID;

    @Expose
    @SerializedName("HotelName")
    public String hotelName;

    @Expose
    @SerializedName("RoomTypeName")
    public String roomTypeName;

    @Expose
    @SerializedName("ComeDate")
    public String comeDate;

    @Expose
    @SerializedName("LeaveDate")
    public String leaveDate;

    /**
     * creatTime, like comeDate and leaveDate, is kept as raw "/Date(ms)/" text, so a caller must
     * pull out the milliseconds before doing any date arithmetic.
     */
    @Expose
    @SerializedName("CreatTime")
    public String creatTime;

    @Expose
    @SerializedName("Amount")
    public float amount;

    /**
     * Room nights.
     */
    @Expose
    @SerializedName("Quantity")
    public int quantity;

    /**
     * status is the raw integer from the server, and no meaning is mapped to it here.
     */
    @Expose
    @SerializedName("Status")
    public int status;

    @Expose
    @SerializedName("ApprovalUserName")
    public String approvalUserName;
}
