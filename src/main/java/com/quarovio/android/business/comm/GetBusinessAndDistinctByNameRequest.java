/*
 * Asks for business districts and districts matching a name. It declares no body fields of its
 * own, names no business type, and goes to GetBusinessAndDistinctByName under _1_1 with no
 * caching; the zero period and null key go with that.
 */
package com.quarovio.android.business.comm;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Looks up business districts and districts by name.
 */
public class GetBusinessAndDistinctByNameRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        // common_1_1 belongs to no business type.
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetBusinessAndDistinctByName";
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
