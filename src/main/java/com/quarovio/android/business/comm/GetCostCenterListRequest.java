/*
 * Asks for the cost centers of several users in one company at once. It sends corpId and the uids
 * array to GetCostCenterList under _1_5 as an account request, with no caching.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the cost centers of each of the given users.
 */
public class GetCostCenterListRequest extends RequestData {

    @Expose
    @SerializedName("CorpId")
    public int corpId;

    /**
     * If null, a default Gson leaves the Uids key out of the body instead of sending an empty
     * array.
     */
    @Expose
    @SerializedName("Uids")
    public String[] uids;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetCostCenterList";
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
