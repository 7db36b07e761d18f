/*
 * Live-state query sent to SpecialCar_1_3/DiGetOrderDetail, with caching off and a null business
 * type. orderId is a string here, while CancelOrderTimelyRequest sends its order id as a long, so
 * the same id may need converting between the two.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks the provider for the live state of an order.
 */
public class DiGetOrderDetailRequest extends RequestData {

    @Expose
    @SerializedName("orderId")
    public String orderId;

    @Expose
    @SerializedName("phone")
    public String phone;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "SpecialCar_1_3/DiGetOrderDetail";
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
