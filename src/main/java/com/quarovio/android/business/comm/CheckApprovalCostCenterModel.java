/*
 * Gson model of the approval result for one traveller under one cost center: the traveller, the
 * cost center with its id, type and leader, the department, and two flags. Because instances also
 * go back out with the order, renaming a key here changes what is sent as well as what is read.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Approval check result for one traveller and cost center; also sent back with the order.
 */
public class CheckApprovalCostCenterModel implements Serializable {

    @Expose
    @SerializedName("CustomerName")
    public String customerName;

    @Expose
    @SerializedName("ApprovalType")
    public String approvalType;

    @Expose
    @SerializedName("CostCenter")
    public String CostCenter;

    @Expose
    @SerializedName("CostCenterId")
    public int CostCenterId;

    @Expose
    @SerializedName("CostCenterLeader")
    public String CostCenterLeader;

    @Expose
    @SerializedName("CostCenterType")
    public int CostCenterType;

    @Expose
    @SerializedName("CustomerUID")
    public String CustomerUID;

    @Expose
    @SerializedName("DepartmentName")
    public String DepartmentName;

    /**
     * A missing key leaves false, as it does for IsOutOfLine.
     */
    @Expose
    @SerializedName("IsApproval")
    public boolean IsApproval;

    @Expose
    @SerializedName("IsOutOfLine")
    public boolean IsOutOfLine;
}
