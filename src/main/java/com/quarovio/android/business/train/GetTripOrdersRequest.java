/*
 * Carries no fields; the overrides alone mark it as a train request for the trip-orders endpoint,
 * sent with caching off.
 */
package com.quarovio.android.business.train;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks to add the user's travelled train orders to the itinerary.
 */
public class GetTripOrdersRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return TrainInterface.API_TRAIN_GET_TRIP_ORDERS;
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
