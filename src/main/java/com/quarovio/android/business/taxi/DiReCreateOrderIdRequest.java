/*
 * Re-dispatch request sent to SpecialCar_1_3/DiReCreateOrderId, with caching off and a null
 * business type. It declares no fields, so nothing in its own body names the order.
 */
package com.quarovio.android.business.taxi;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks the provider to dispatch an order again.
 */
public class DiReCreateOrderIdRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "SpecialCar_1_3/DiReCreateOrderId";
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
