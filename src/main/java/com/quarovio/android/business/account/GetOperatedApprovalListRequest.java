/*
 * Paged request for the approval list of one user, sent uncached under the account business type.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

public class GetOperatedApprovalListRequest extends RequestData {


    /**
     * Gson matches key names exactly, so uid, pageSize and pageIndex must keep this lowercase
     * spelling.
     */
    @Expose
    @SerializedName("uid")
    public String uId;

    /**
     * pageSize and pageIndex are ints, so both are always sent, as 0 when the caller sets neither.
     */
    @Expose
    @SerializedName("pageSize")
    public int pageSize;
    @Expose
    @SerializedName("pageIndex")
    public int pageIndex;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetOperatedApprovalList";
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
