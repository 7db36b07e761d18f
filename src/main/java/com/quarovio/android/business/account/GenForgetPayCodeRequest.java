/*
 * Calls _1_3/GenForgetPayCode with an empty body under BUSINESS_ACCOUNT. This differs from the
 * MobilePay pay-password requests, whose getBusinessType is null.
 */
package com.quarovio.android.business.account;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Calls GenForgetPayCode; no caller sets any field.
 */
public class GenForgetPayCodeRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/GenForgetPayCode";
    }

    /**
     * isNeedCache is false, the period is 0 and there is no key.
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
