/*
 * Gson model of one approver's name, listed in GetCostCenterModel.costCenterListApprovalModels.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An approver of a cost center.
 */
public class CostCenterListApprovalModel implements Serializable {

    @Expose
    @SerializedName("ApproverName")
    public String ApproverName;
}
