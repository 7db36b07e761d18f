/*
 * Request with no fields of its own for the user's coming hotel stays. Only the overrides matter:
 * they mark it as a hotel business call to _1_5/GetTripOrders, with caching off, a zero cache
 * period and no request key.
 */
package com.quarovio.android.business.hotel;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the user's hotel stays still to come, for the trip timeline.
 */
public class GetHotelTripOrdersRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetTripOrders";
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
