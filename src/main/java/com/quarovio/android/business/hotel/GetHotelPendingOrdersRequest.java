/*
 * A request with no fields of its own: the overrides send it to "_1_3/GetPendingOrders" of the
 * hotel business with caching off, and the answer arrives as GetHotelPendingOrdersResponse.
 */
package com.quarovio.android.business.hotel;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the user's hotel orders still waiting for payment or guarantee.
 */
public class GetHotelPendingOrdersRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/GetPendingOrders";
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
