/*
 * Builds the account-business request for one approval. approvalId and shortLinkType are written
 * under the JSON keys given by @SerializedName. The overrides route the call to the
 * GetApprovalInfo interface with caching off.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Fetches one approval by id.
 */
public class GetApprovalInfoRequest extends RequestData {

    @Expose
    @SerializedName("approvalId")
    public int approvalId;

    /**
     * Sent as given; left unset, it goes out as 0.
     */
    @Expose
    @SerializedName("shortLinkType")
    public int shortLinkType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetApprovalInfo";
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
