/*
 * Car-order cancel request sent to SpecialCar_1_3/CancelOrderTimely, with caching off, and
 * getBusinessType returns null rather than a BusinessEnum value. Its JSON keys are lower camel
 * case, unlike the capitalised hotel keys. A cancel that costs a fee takes two calls: send with
 * force false and read code 24 and cost from the reply, then send again with force true.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Cancels a car order; force confirms a cancel that costs a fee (reply code 24).
 */
public class CancelOrderTimelyRequest extends RequestData {

    /**
     * The provider's order id (SpecialId).
     */
    @Expose
    @SerializedName("orderId")
    public long orderId;

    /**
     * 15 or 19, the provider of the order.
     */
    @Expose
    @SerializedName("orderProvider")
    public int orderProvider;

    @Expose
    @SerializedName("tpCustomerPhone")
    public String tpCustomerPhone;

    @Expose
    @SerializedName("force")
    public boolean force;

    /**
     * sig is sent as given, because this class does not compute it.
     */
    @Expose
    @SerializedName("sig")
    public String sig;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "SpecialCar_1_3/CancelOrderTimely";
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
