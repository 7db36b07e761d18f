/*
 * Search request sent as a hotel business call to _1_3/SearchHotels, with caching off. Gson writes
 * every field under its SerializedName key, so unset ints and doubles go out as 0 and unset
 * booleans as false. Unset strings are left out unless the Gson instance serialises nulls.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Hotel search by city, dates, price, star, keyword and place, or around a point within a radius
 * in metres; one page at a time.
 */
public class HotelListSearchRequest extends RequestData {

    @Expose
    @SerializedName("CityId")
    public int cityId;

    @Expose
    @SerializedName("ComeDate")
    public String comeDate;

    @Expose
    @SerializedName("LeaveDate")
    public String leaveDate;

    /**
     * priceLow and priceHigh are whole-number bounds, unlike the float prices in the result
     * models.
     */
    @Expose
    @SerializedName("PriceLow")
    public int priceLow;

    @Expose
    @SerializedName("PriceHigh")
    public int priceHigh;

    /**
     * starRated, districtId and hotelPositionId are strings, so any multi-value or id format is
     * whatever the caller puts in.
     */
    @Expose
    @SerializedName("StarRated")
    public String starRated;

    @Expose
    @SerializedName("KeyWord")
    public String keyWord;

    @Expose
    @SerializedName("DistrictId")
    public String districtId;

    @Expose
    @SerializedName("HotelPositionId")
    public String hotelPositionId;

    /**
     * 0 searches by position, 1 by business district.
     */
    @Expose
    @SerializedName("LocationType")
    public int locationType;

    /**
     * latitude, longitude and radius describe the point search, and when left unset they still go
     * out as 0.
     */
    @Expose
    @SerializedName("Latitude")
    public double latitude;

    @Expose
    @SerializedName("Longitude")
    public double longitude;

    @Expose
    @SerializedName("Radius")
    public float radius;

    @Expose
    @SerializedName("IsPrePay")
    public boolean isPrePay;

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
        return "_1_3/SearchHotels";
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
