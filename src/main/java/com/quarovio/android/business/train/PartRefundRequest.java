/*
 * Sends a train order id with one passenger's name and card number to the part-refund endpoint,
 * marked as train business and uncached.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Refunds the ticket of one passenger of a train order.
 */
public class PartRefundRequest extends RequestData {

    @Expose
    @SerializedName("OrderID")
    public String orderID;

    /**
     * PName and PCardNo are the same keys PortionRefundTrain uses for each passenger in a
     * multi-passenger refund.
     */
    @Expose
    @SerializedName("PName")
    public String pname;

    @Expose
    @SerializedName("PCardNo")
    public String pCardNo;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return TrainInterface.API_TRAIN_PARTREFUND;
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
