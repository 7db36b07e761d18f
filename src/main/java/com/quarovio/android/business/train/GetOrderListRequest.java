/*
 * Builds a paged train order list query: Gson writes the id, status, pay status and date range
 * filters with the page number and size, and the overrides send it to the list endpoint as train
 * business, uncached.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for one page of the user's train orders; empty filters match every order.
 */
public class GetOrderListRequest extends RequestData {

    @Expose
    @SerializedName("ID")
    public String id;

    /**
     * Filters are strings, so an unset one is null and is left out under Gson's default settings.
     */
    @Expose
    @SerializedName("Status")
    public String status;

    @Expose
    @SerializedName("PayStatus")
    public String payStatus;

    @Expose
    @SerializedName("StartDate")
    public String startDate;

    @Expose
    @SerializedName("EndDate")
    public String endDate;

    /**
     * Page and PageSize are ints and always sent, 0 when unset, so set both for every call.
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
        return TrainInterface.API_TRAIN_GET_ORDER_LIST;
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
