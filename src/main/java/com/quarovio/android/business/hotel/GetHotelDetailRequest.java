/*
 * Request body that names one hotel by its int id and sends it to "_1_3/GetHotelDetail" of the
 * hotel business, with caching off; the answer arrives as GetHotelDetailResponse.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the description of one hotel.
 */
public class GetHotelDetailRequest extends RequestData {

    /**
     * The id starts at 0, so set it before sending.
     */
    @Expose
    @SerializedName("HotelId")
    public int hotelId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/GetHotelDetail";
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
