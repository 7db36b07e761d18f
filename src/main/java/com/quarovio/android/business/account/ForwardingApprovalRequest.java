/*
 * Builds the forward call for one approval, sent to _1_5/ForwardingApproval. It carries the same
 * uid, approvalId, shortLinkType and remark as ApprovedApprovalRequest, plus a costCenterId.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Forwards an approval to the approvers of a cost-centre group (costCenterId).
 */
public class ForwardingApprovalRequest extends RequestData {

    @Expose
    @SerializedName("uid")
    public String uid;

    /**
     * The approvalID of the ApprovalDTO being forwarded.
     */
    @Expose
    @SerializedName("approvalId")
    public int approvalId;

    @Expose
    @SerializedName("shortLinkType")
    public int shortLinkType;

    @Expose
    @SerializedName("remark")
    public String remark;

    /**
     * An int that stays 0 when unset, and that 0 is then sent as the group.
     */
    @Expose
    @SerializedName("costCenterId")
    public int costCenterId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/ForwardingApproval";
    }

    /**
     * Not cached, and the reply adds nothing to ResponseData.
     */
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
