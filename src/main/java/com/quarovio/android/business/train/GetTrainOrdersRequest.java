/*
 * Asks for full train order data: Gson writes the id and the paging ints, and the overrides send
 * the request to the orders endpoint as train business, uncached.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the full data of a train order.
 */
public class GetTrainOrdersRequest extends RequestData {

    /**
     * The field keeps the name Id and is sent under the key ID.
     */
    @Expose
    @SerializedName("ID")
    public String Id;

    /**
     * The paging ints are always sent, 0 when unset.
     */
    @Expose
    @SerializedName("Page")
    public int page;

    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return TrainInterface.API_TRAIN_GETORDERS;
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
