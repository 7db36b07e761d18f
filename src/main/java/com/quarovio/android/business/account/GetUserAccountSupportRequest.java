/*
 * Describes a request with no body fields, sent to the account service under a fixed versioned
 * interface name, asking which functions the user's account supports.
 */
package com.quarovio.android.business.account;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Takes no fields; asks which functions the user's account may use.
 */
public class GetUserAccountSupportRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetUserAccountSupport";
    }

    /**
     * Caching is off here, and the zero period and null key below match that.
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
