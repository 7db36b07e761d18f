/*
 * Asks for the rejection reasons an approver can pick, sending no body fields. The overrides name
 * the flight business and the "_1_5/GetRejectReason" interface. They return false, 0 and null for
 * the caching settings.
 */
package com.quarovio.android.business.flight;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the reasons an approver can give for a rejection.
 */
public class GetRejectReasonRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetRejectReason";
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
