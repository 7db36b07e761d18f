/*
 * Requests one page of approvals. uid, pageIndex and pageSize go out under their lower-case keys,
 * and the overrides send the call to the GetApprovalList interface with caching off.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Paged list of approvals waiting on the user.
 */
public class GetApprovalListRequest extends RequestData {

    @Expose
    @SerializedName("uid")
    public String uid;

    /**
     * These are ints, so an unset page index or size is sent as 0 rather than left out.
     */
    @Expose
    @SerializedName("pageIndex")
    public int pageIndex;

    @Expose
    @SerializedName("pageSize")
    public int pageSize;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetApprovalList";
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
