/*
 * Carries no fields of its own: the overrides alone mark it as a train request for the
 * not-travelled endpoint, sent with caching off, and its answer is read as GetTrainOrdersResponse.
 */
package com.quarovio.android.business.train;

import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the user's train orders whose trains have not left yet.
 */
public class GetNotTravelOrdersRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return TrainInterface.API_TRAIN_NOTRAVELORDER;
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
