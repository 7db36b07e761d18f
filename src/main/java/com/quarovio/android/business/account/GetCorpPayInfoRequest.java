/*
 * Declares no fields, so the request body holds only what RequestData itself adds. The overrides
 * route it to the GetCorpPayInfo interface with caching off and no request key.
 */
package com.quarovio.android.business.account;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks whether the corporation pay account has a mobile and a pay password set.
 */
public class GetCorpPayInfoRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetCorpPayInfo";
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
