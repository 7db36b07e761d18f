/*
 * Asks for every city and airport offering parking and sends no body fields. It goes to
 * Park_1_0/GetAllCitys with no business type and no caching.
 */
package com.quarovio.android.business.epark;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the cities and airports with parking service.
 */
public class ParkCityRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "Park_1_0/GetAllCitys";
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
