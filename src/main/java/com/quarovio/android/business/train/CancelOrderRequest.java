/*
 * Sends a train order id and the cancel reason to the cancel endpoint, marked as train business,
 * with caching off.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Cancels a train order with the reason the user gave.
 */
public class CancelOrderRequest extends RequestData {

    @Expose
    @SerializedName("OrderID")
    public String orderID;

    /**
     * The reason text goes out as given; a null reason leaves its key out under Gson's default
     * settings.
     */
    @Expose
    @SerializedName("CancelReason")
    public String cancelReason;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        // The endpoint name comes from TrainInterface, like the other train requests.
        return TrainInterface.API_TRAIN_CANCELORDER;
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
