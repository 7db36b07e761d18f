/*
 * Request carrying one siteType string, sent uncached under the account business type.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

public class GetNewGetCityListRequest extends RequestData {

    /**
     * Kept as a String; because Gson skips nulls by default, the SiteType key is left out of the
     * body when this is unset.
     */
    @Expose
    @SerializedName("SiteType")
    public String siteType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    /**
     * Fixed for every instance; siteType changes only the body, not the interface name.
     */
    @Override
    public String getInterfaceName() {
        return "_1_3/ApplyCorpAccount";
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
