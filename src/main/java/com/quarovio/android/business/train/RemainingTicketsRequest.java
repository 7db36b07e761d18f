/*
 * Request body for the remaining-tickets query. Gson writes only the @Expose fields, under their
 * capitalised JSON names, and the overrides send it to the train business's remaining-tickets
 * interface.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the tickets left on the trains between two cities on a day.
 */
public class RemainingTicketsRequest extends RequestData {

    @Expose
    @SerializedName("From")
    public String from;

    @Expose
    @SerializedName("To")
    public String to;

    @Expose
    @SerializedName("Date")
    public String date;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return TrainInterface.API_TRAIN_SEARCH_REMAINING_TICKETS;
    }

    /**
     * Caching is switched off here, and the zero period and null request key go with that.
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
