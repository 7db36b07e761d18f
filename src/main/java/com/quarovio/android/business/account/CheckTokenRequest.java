/*
 * Sends no body fields to _1_1/CheckToken, so the result rests on what travels with every request.
 * CheckTokenResponse adds nothing to ResponseData.
 */
package com.quarovio.android.business.account;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Takes no fields; the server checks the AuthTkn it carries (error 999: log in again).
 */
public class CheckTokenRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/CheckToken";
    }

    /**
     * Never marked for caching and has no key.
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
