/*
 * Holds one approval as Gson reads it, with nested lists of passengers, log steps and pending
 * approvers. Being Serializable, it can travel in an Intent. orderType and isLoading carry no
 * @SerializedName and are filled on the client. Because they aren't transient, they also travel
 * with Java serialization.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 审批单: one approval with its orders, passengers, approvers and log; passed as the "model" extra.
 * Times are texts with epoch milliseconds between "(" and ")".
 */
public class ApprovalDTO implements Serializable {

    /**
     * ApprovedApprovalRequest and ForwardingApprovalRequest send this numeric id back as
     * approvalId.
     */
    @Expose
    @SerializedName("approvalID")
    public int approvalID;

    /* 申请人 */
    @Expose
    @SerializedName("approvalName")
    public String approvalName;

    /* "国内机票", "国内酒店" or "火车票" */
    @Expose
    @SerializedName("approvalType")
    public String approvalType;

    @Expose
    @SerializedName("approvalStatus")
    public int approvalStatus;

    @Expose
    @SerializedName("approvalDate")
    public String approvalDate;

    @Expose
    @SerializedName("effectiveTimeSpan")
    public String effectiveTimeSpan;

    @Expose
    @SerializedName("orderAmount")
    public float orderAmount;

    @Expose
    @SerializedName("isOutOfLine")
    public boolean isOutOfLine;

    @Expose
    @SerializedName("orderHead")
    public String orderHead;

    /* order ids */
    @Expose
    @SerializedName("orderList")
    public ArrayList<String> orderList;

    /**
     * Any list stays null when the JSON omits it, since Gson leaves absent fields at their
     * default.
     */
    @Expose
    @SerializedName("passengers")
    public ArrayList<ApprovalCustomer> passengers;

    @Expose
    @SerializedName("approvalLogList")
    public ArrayList<ApprovalLogging> approvalLogList;

    /**
     * Lists the approvers still pending, each with a uid and a name.
     */
    @Expose
    @SerializedName("currentApprovalUser")
    public ArrayList<ApprovalUser> currentApprovalUser;

    /* 0 flight, 1 hotel, 2 train; set from approvalType by the list adapters */
    public int orderType;

    /* 1 marks the "loading more" row of a list */
    public int isLoading;
}
