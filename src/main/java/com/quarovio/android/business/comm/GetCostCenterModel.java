/*
 * Gson model of one cost center with its id, name, type, parent and approvers. A tree comes from
 * matching each CostCenterGradeId with another entry's CostCenterListId, and entries with 0 form
 * the top level.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A cost center; CostCenterGradeId is the id of its parent (0 at the top).
 */
public class GetCostCenterModel implements Serializable {

    @Expose
    @SerializedName("CostCenterListId")
    public int CostCenterListId;

    @Expose
    @SerializedName("CostCenterListName")
    public String CostCenterListName;

    @Expose
    @SerializedName("CostCenterListType")
    public int CostCenterListType;

    @Expose
    @SerializedName("CostCenterGradeId")
    public int CostCenterGradeId;

    @Expose
    @SerializedName("CostCenterGradeName")
    public String CostCenterGradeName;

    /**
     * Null when the reply has no CostCenterListApprovalModels key.
     */
    @Expose
    @SerializedName("CostCenterListApprovalModels")
    public ArrayList<CostCenterListApprovalModel> costCenterListApprovalModels;
}
