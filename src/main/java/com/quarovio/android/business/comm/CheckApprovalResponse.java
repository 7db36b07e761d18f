/*
 * Gson wrapper for the approval check. The reply's CheckApprovalResult object becomes
 * checkApprovalResult, which holds the success flag, a message and one
 * CheckApprovalCostCenterModel per traveller and cost center.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Approval check result, in checkApprovalResult.
 */
public class CheckApprovalResponse extends ResponseData {

    /**
     * Null when the reply has no CheckApprovalResult key, so read success only after a null check.
     */
    @Expose
    @SerializedName("CheckApprovalResult")
    public CheckApprovalResult checkApprovalResult;

    /**
     * success is true when the order needs approval; message then names the approver.
     */
    public static class CheckApprovalResult implements Serializable {

        @Expose
        @SerializedName("Success")
        public boolean success;

        @Expose
        @SerializedName("Message")
        public String message;

        @Expose
        @SerializedName("CheckApprovalCostCenterModels")
        public ArrayList<CheckApprovalCostCenterModel> checkApprovalCostCenterModels;
    }
}
