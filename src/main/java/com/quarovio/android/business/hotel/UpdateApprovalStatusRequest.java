/*
 * Approval decision sent as a hotel business call to _1_3/UpdateApprovalStatus, with caching off,
 * and its reply type has no fields of its own. The caller names the order by approvalID and the
 * approver by approvalPersonUID, then sets operationType.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Approves or rejects a hotel order waiting for the user's approval.
 */
public class UpdateApprovalStatusRequest extends RequestData {

    @Expose
    @SerializedName("ApprovalID")
    public int approvalID;

    @Expose
    @SerializedName("ApprovalPersonUID")
    public String approvalPersonUID;

    /**
     * 1 approves, 2 rejects.
     */
    @Expose
    @SerializedName("OperationType")
    public int operationType;

    /**
     * rejectReason and rejectRemark go with operationType 2. When they are left null for an
     * approval, Gson omits them unless it serialises nulls.
     */
    @Expose
    @SerializedName("RejectReason")
    public String rejectReason;

    @Expose
    @SerializedName("RejectRemark")
    public String rejectRemark;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/UpdateApprovalStatus";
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
