/*
 * Asks for one parking order's detail, posting orderNumber to Park_1_0/FindOrderDetail with no
 * business type and no caching.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for one parking order, or the current one when orderNumber is not set.
 */
public class FindOrderDetailRequest extends RequestData {

    /**
     * Left null, a default Gson omits this key; the class comment ties that case to asking for the
     * current order.
     */
    @Expose
    @SerializedName("orderNumber")
    public String orderNumber;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "Park_1_0/FindOrderDetail";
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
