/*
 * Describes one nearby hotel as Gson maps it from JSON, and is Serializable so the object can be
 * passed whole. Coordinates arrive as strings in two separate pairs, GoogleLat/GoogleLon and
 * BaiduLat/BaiduLon.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 酒店周边
 */
public class HotelPeripheralModel implements Serializable {
	
	@Expose
	@SerializedName("CityId")
	public String cityId;
	
	@Expose
	@SerializedName("HotelId")
	public String hotelId;
	
	@Expose
	@SerializedName("HotelName")
	public String hotelName;
	
	@Expose
	@SerializedName("MinPrice")
	public float minPrice;
	
	@Expose
	@SerializedName("Image")
	public String image;
	
	@Expose
	@SerializedName("StarRatedName")
	public String starRatedName;
	
	@Expose
	@SerializedName("Distance")
	public double distance;
	
	@Expose
	@SerializedName("GoogleLat")
	public String googleLat;
	
	@Expose
	@SerializedName("GoogleLon")
	public String googleLon;
	
	@Expose
	@SerializedName("BaiduLat")
	public String baiduLat;
	
	@Expose
	@SerializedName("BaiduLon")
	public String baiduLon;
	
	public int isLoading=0;
 
}
