/*
 * Request body asking for one page of hotel orders by page number and page size; it names no user.
 * It is sent to "_1_5/GetMTOrderList" of the hotel business with caching off, and the rows come
 * back in GetHotelOrdersListResponse.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for one page of the user's hotel orders.
 */
public class GetHotelOrdersListRequest extends RequestData {

    /**
     * Both ints go as 0 if the caller sets neither.
     */
    @Expose
    @SerializedName("Page")
    public int page;

    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetMTOrderList";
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
