/*
 * Request body that applies for a refund of chosen passengers' tickets in one order. It sends the
 * order id, the passenger ids and an optional remark to the "_1_5/SaveApplyRefund" interface of
 * the flight business, with caching off.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Applies to refund the tickets of some passengers of an order.
 */
public class SaveApplyRefundRequest extends RequestData {

    /**
     * The order id is text, while the passenger ids are ints.
     */
    @Expose
    @SerializedName("OrderId")
    public String orderId;

    /** FlightOrderPassengerModel ids */
    @Expose
    @SerializedName("Passengers")
    public int[] passengers;

    /**
     * Free text; with Gson's default settings a null remark is left out of the JSON.
     */
    @Expose
    @SerializedName("Remark")
    public String remark;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/SaveApplyRefund";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    /**
     * A null key fits the request being uncached.
     */
    @Override
    public String getRequestKey() {
        return null;
    }
}
