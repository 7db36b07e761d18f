/*
 * Sends a train order id and a list of passengers, each given by name and card number, to the
 * portion-refund endpoint as train business, uncached.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

import java.util.ArrayList;

/**
 * Refunds the tickets of the chosen passengers of a train order.
 */
public class PortionRefundRequest extends RequestData {

    @Expose
    @SerializedName("OrderID")
    public String orderID;

    /**
     * Each entry is written as a PortionRefundTrain; an empty list goes out as [], and a null one
     * is left out by default.
     */
    @Expose
    @SerializedName("RefundList")
    public ArrayList<PortionRefundTrain> refundList;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return TrainInterface.API_TRAIN_PORTIONREFUND;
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
