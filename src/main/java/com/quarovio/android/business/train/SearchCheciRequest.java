/*
 * Request body for looking up one train's stops on a given date. Gson writes the exposed train
 * number and date, and the overrides send it to the train-search interface of the train business
 * with caching off.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the stops of one train on a day.
 */
public class SearchCheciRequest extends RequestData {

    @Expose
    @SerializedName("TrainNumber")
    public String trainNumber;

    /**
     * The date text is passed on as given; nothing here checks its format.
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
        return TrainInterface.API_Train_SEARCH;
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
