/*
 * Carries the parameters of a room search as JSON fields. It tells the RequestData machinery the
 * business type and the interface name, and states that the result is not cached.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

public class HotelRoomSearchRequest extends RequestData {

	@Expose
	@SerializedName("HotelIds")
	public String hotelId;
	
	@Expose
	@SerializedName("CityId")
	public int cityId;
	
	@Expose
	@SerializedName("ComeDate")
	public String checkInDate;
	
	@Expose
	@SerializedName("LeaveDate")
	public String checkOutDate;
	
	/**
	 * The price bounds are ints, so a range such as 100 to 500 is sent as whole numbers with no
	 * fraction.
	 */
	@Expose
    @SerializedName("PriceHigh")
	public int priceHigh;
	
	@Expose
    @SerializedName("PriceLow")
	public int priceLow;
	
	@Expose
	@SerializedName("IsPrePay")
	public boolean isPrePay;
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/SearchHotelRooms";
	}
	/**
	 * Caching is switched off here, paired with a zero cache period and a null request key.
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
