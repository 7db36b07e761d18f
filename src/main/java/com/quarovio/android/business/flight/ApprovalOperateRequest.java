/*
 * Request body that approves or rejects one flight approval for the given approver. It goes to
 * "_1_5/ApprovalOperate" under BUSINESS_FLIGHT and is never cached. operationType picks the
 * action: 1 approves, 2 rejects.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Approves or rejects a flight approval as the given approver.
 */
public class ApprovalOperateRequest extends RequestData {

    /**
     * Identifies the approver who takes the action.
     */
    @Expose
    @SerializedName("ApprovalPersonUID")
    public String approvalPersonUID;

    /**
     * A primitive int, so an unset ID is sent as 0 rather than left out.
     */
    @Expose
    @SerializedName("ApprovalID")
    public int approvalID;

    /**
     * Sent as a string; no values for it are given here.
     */
    @Expose
    @SerializedName("Ignore")
    public String ignore;

    /**
     * Gson leaves null fields out by default, so an unset remark is simply not sent.
     */
    @Expose
    @SerializedName("RejectRemark")
    public String rejectRemark;

    /**
     * Reason text sent with a rejection; it is a free string, not a code.
     */
    @Expose
    @SerializedName("RejectReason")
    public String rejectReason;

    /** 1 approve, 2 reject */
    @Expose
    @SerializedName("OperationType")
    public int operationType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/ApprovalOperate";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
