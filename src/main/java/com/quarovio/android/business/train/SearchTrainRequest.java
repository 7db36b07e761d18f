/*
 * Request body for the train list between two cities. Gson sends the exposed city names and date,
 * and the overrides route it to the train-list interface of the train business with caching turned
 * off.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the trains between two cities on a day (yyyy-MM-dd).
 */
public class SearchTrainRequest extends RequestData {

    @Expose
    @SerializedName("FromCity")
    public String fromCity;

    @Expose
    @SerializedName("ToCity")
    public String toCity;

    /**
     * Meant to be yyyy-MM-dd, as the class comment says, but nothing here enforces it.
     */
    @Expose
    @SerializedName("Date")
    public String date;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return TrainInterface.API_TRAIN_GET_TRAIN_LIST;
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
