/*
 * Request body asking which flights an order's tickets can be changed to on one take-off date. It
 * sends the order id and the date text to "_1_5/SearchFlight_Meal" of the flight business with
 * caching off. The choices come back as FlightMModel entries in SearchChangeFlightResponse.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Searches the flights an order's tickets can be changed to on a date.
 */
public class SearchChangeFlightRequest extends RequestData {

    /**
     * The order id is text, as in SaveApplyRefundRequest.
     */
    @Expose
    @SerializedName("OrderId")
    public String orderId;

    /** "yyyy-MM-dd" */
    @Expose
    @SerializedName("TakeOffDate")
    public String takeOffDate;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/SearchFlight_Meal";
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
