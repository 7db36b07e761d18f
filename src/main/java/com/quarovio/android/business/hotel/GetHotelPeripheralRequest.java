/*
 * Request body for the hotels around one hotel. Gson writes each exposed field under its
 * SerializedName key, and the overrides send it as a hotel business call to the
 * _1_3/GetHotelPeripheral interface without caching. comeDate and leaveDate are plain strings, so
 * the caller must supply them in whatever format the server expects.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for one page of hotels around a hotel, for the stay dates.
 */
public class GetHotelPeripheralRequest extends RequestData {

    @Expose
    @SerializedName("HotelId")
    public String hotelId;

    @Expose
    @SerializedName("ComeDate")
    public String comeDate;

    @Expose
    @SerializedName("LeaveDate")
    public String leaveDate;

    @Expose
    @SerializedName("CorpId")
    public int corpId;

    @Expose
    @SerializedName("RequestType")
    public int requestType;

    @Expose
    @SerializedName("IsAgentAddPrice")
    public boolean isAgentAddPrice;

    @Expose
    @SerializedName("MinPrice")
    public float minPrice;

    /**
     * pageIndex and pageSize choose which slice of results comes back, and both are 0 when left
     * unset.
     */
    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;

    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/GetHotelPeripheral";
    }

    /**
     * Caching is off for this call, with a zero period and no request key.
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
