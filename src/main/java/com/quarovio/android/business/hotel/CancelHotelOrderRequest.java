/*
 * Request body that cancels one hotel order. The order id goes as text and the reason id as an int
 * to "_1_5/NewCancelOrder" of the hotel business, with caching off. CancelHotelOrderResponse
 * returns an order id.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Cancels one hotel order, giving the id of the chosen cancel reason.
 */
public class CancelHotelOrderRequest extends RequestData {

    @Expose
    @SerializedName("OrderID")
    public String orderId;

    /**
     * The reason id starts at 0 and is sent as 0 if it is never set.
     */
    @Expose
    @SerializedName("ReasonId")
    public int reasonId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/NewCancelOrder";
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
