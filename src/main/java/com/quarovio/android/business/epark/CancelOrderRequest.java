/*
 * Cancels one parking order by its orderNumber, sent to Park_1_0/CancelOrder. Like the other park
 * requests, it names no business type and asks for no caching.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Cancels a parking order.
 */
public class CancelOrderRequest extends RequestData {

    /**
     * Park request keys are lower camel case, unlike the capitalized keys of the account requests.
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
        return "Park_1_0/CancelOrder";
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
