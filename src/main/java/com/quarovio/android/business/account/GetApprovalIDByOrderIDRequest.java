/*
 * Sends one order id under BUSINESS_ACCOUNT to the _1_5 interface, which also serves the approve
 * and forward calls.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Finds the approval of an order.
 */
public class GetApprovalIDByOrderIDRequest extends RequestData {

    /**
     * A text id, like the entries of ApprovalDTO.orderList.
     */
    @Expose
    @SerializedName("orderId")
    public String orderId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetApprvoalIDByOrderID";
    }

    /**
     * Not cached and has no key.
     */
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
