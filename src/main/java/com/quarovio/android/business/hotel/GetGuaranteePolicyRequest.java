/*
 * Request body asking for the guarantee rule of one room policy over a stay. It sends the check-in
 * and check-out dates, the hotel id, the room type id and the price policy id to
 * "_1_3/GetGuaranteePolicy" of the hotel business, with caching off.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the guarantee rule of one room price policy for the stay dates.
 */
public class GetGuaranteePolicyRequest extends RequestData {

    @Expose
    @SerializedName("CheckInDate")
    public String checkInDate;

    @Expose
    @SerializedName("CheckOutDate")
    public String checkOutDate;

    @Expose
    @SerializedName("HotelId")
    public int hotelId;

    /**
     * The room type and price policy ids are text, while the hotel id is an int.
     */
    @Expose
    @SerializedName("RoomTypeId")
    public String roomTypeId;

    @Expose
    @SerializedName("PricePolicyId")
    public String pricePolicyId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/GetGuaranteePolicy";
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
