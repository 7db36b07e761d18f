/*
 * Holds one recommended hotel entry as Gson maps it from JSON, using keys with a lowercase first
 * letter such as hotelID and img. It has no parcel or Serializable support.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 推荐酒店数据模型
 */
public class RecommendHotelModel {
	
	@Expose
	@SerializedName("ID")
	public int id;
	
	@Expose
	@SerializedName("cityID")
	public int cityId;
	
	@Expose
	@SerializedName("hotelID")
	public int hotelId;
	
	@Expose
	@SerializedName("hotelName")
	public String hotelName;
	
	@Expose
	@SerializedName("img")
	public String img;
	
	@Expose
	@SerializedName("price")
	public float price;
}
