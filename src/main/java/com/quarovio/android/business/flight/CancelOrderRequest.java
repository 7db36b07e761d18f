/*
 * Request body that cancels a flight order, giving a reason. It goes to "_1_5/CancelOrder" under
 * BUSINESS_FLIGHT, is never cached, and its outcome comes back in CancelOrderResponse.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Cancels a flight order, giving the reason.
 */
public class CancelOrderRequest extends RequestData {

    /**
     * A string ID, not a number; it is sent exactly as given.
     */
    @Expose
    @SerializedName("OrderId")
    public String orderId;

    /**
     * Free text; a null reason is simply left out, since Gson skips nulls by default.
     */
    @Expose
    @SerializedName("Reason")
    public String reason;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/CancelOrder";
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
