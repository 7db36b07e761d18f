/*
 * Builds the status query for one car order: Gson writes the order id and the signature, and the
 * overrides send it to the status endpoint with caching turned off.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the status of an order.
 */
public class GetStatusByOrderIdRequest extends RequestData {

    @Expose
    @SerializedName("orderId")
    public String orderId;

    /**
     * The signature is sent exactly as set; nothing here computes it, so the caller fills it
     * before sending.
     */
    @Expose
    @SerializedName("sig")
    public String sig;

    /**
     * No business type is given here, unlike the train requests, which return BUSINESS_TRAIN.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "SpecialCar_1_3/GetStatusByOrderId";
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
