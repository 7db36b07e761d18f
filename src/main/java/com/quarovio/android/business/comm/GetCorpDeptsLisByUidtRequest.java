/*
 * Asks for the departments a user may see. It declares no body fields of its own and goes as an
 * account request to GetCorpDeptsListByUID under _1_5, with no caching.
 */
package com.quarovio.android.business.comm;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the departments a user may see.
 */
public class GetCorpDeptsLisByUidtRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetCorpDeptsListByUID";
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
