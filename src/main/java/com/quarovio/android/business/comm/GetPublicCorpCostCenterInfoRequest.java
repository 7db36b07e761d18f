/*
 * Asks for a company's cost centers of one type, sending the user's UID with it. The request goes
 * as an account request to GetPublicCorpCostCenterInfosByCondit under _1_5, with no caching.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the company cost centers of a type.
 */
public class GetPublicCorpCostCenterInfoRequest extends RequestData {

    @Expose
    @SerializedName("CorpId")
    public int corpId;

    /**
     * The same CostCenterType key is an int in CheckApprovalRequest and
     * CheckApprovalCostCenterModel, so a value taken from one passes to the others unchanged.
     */
    @Expose
    @SerializedName("CostCenterType")
    public int costCenterType;

    @Expose
    @SerializedName("UID")
    public String uid;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetPublicCorpCostCenterInfosByCondit";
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
