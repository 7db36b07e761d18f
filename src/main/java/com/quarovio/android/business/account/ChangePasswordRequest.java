package com.quarovio.android.business.account;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Calls ChangePassword; no caller sets any field.
 */
public class ChangePasswordRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/ChangePassword";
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
