/*
 * Builds the query for a user's flight orders. corpId and uId pick the user, pageIndex and
 * pageCount the paging, isNotTravel is sent as a JSON boolean, and orderID names a single order.
 * Gson writes each field under its annotated key. Unset ints go out as 0, and a null orderID is
 * left out under Gson's default null handling.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Pages through the flight orders of a user, or fetches one order by orderID.
 */
public class GetFlightOrderListRequest extends RequestData {

    @Expose
    @SerializedName("CorpId")
    public int corpId;

    @Expose
    @SerializedName("UID")
    public String uId;

    @Expose
    @SerializedName("IsNotTravel")
    public boolean isNotTravel;

    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;

    @Expose
    @SerializedName("PageCount")
    public int pageCount;

    @Expose
    @SerializedName("OrderID")
    public String orderID;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetOrderList";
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
