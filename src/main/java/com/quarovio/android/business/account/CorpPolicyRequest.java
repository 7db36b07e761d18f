/*
 * Asks for one travel policy by id. Callers opt into caching by setting the isNeedCache field
 * before sending.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Fetches a travel policy. The reply is cached under getRequestKey when isNeedCache is set.
 */
public class CorpPolicyRequest extends RequestData {

    @Expose
    @SerializedName("PolicyID")
    public int policyId;

    public boolean isNeedCache;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetCorpPolicy";
    }

    @Override
    public boolean isNeedCache() {
        return isNeedCache;
    }

    /**
     * The period stays 0 even when caching is on.
     */
    @Override
    public long getCachePeriod() {
        return 0;
    }

    /**
     * The key is the interface name plus the id, so policy 12 gives _1_1/GetCorpPolicy12 and each
     * policy gets its own entry.
     */
    @Override
    public String getRequestKey() {
        return getInterfaceName() + policyId;
    }
}
