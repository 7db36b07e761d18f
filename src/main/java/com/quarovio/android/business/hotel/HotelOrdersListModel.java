/*
 * Holds one row of a hotel order list as Gson maps it from JSON. Unlike the detail model, it keeps
 * Amount and the coordinates as strings and is neither Parcelable nor Serializable.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelOrdersListModel {
	
	@Expose
	@SerializedName("OrderID")
	public String orderId;
	
	@Expose
	@SerializedName("Status")
	public int status;
	
	@Expose
	@SerializedName("StatusStr")
	public String statusStr;
	
	@Expose
	@SerializedName("HotelName")
	public String hotelName;

	@Expose
	@SerializedName("RoomTypeName")
	public String roomTypeName;
	
	@Expose
	@SerializedName("RoomNumber")
	public int roomNumber;
	
	@Expose
	@SerializedName("Amount")
	public String amount;
	
	@Expose
	@SerializedName("OrderDate")
	public String orderDate;
	
	@Expose
	@SerializedName("ComeDate")
	public String comeDate;
	
	@Expose
	@SerializedName("LeaveDate")
	public String leaveDate;
	
	@Expose
	@SerializedName("ArrivedAt")
	public String arrivedAt;
	
	@Expose
	@SerializedName("Loingitude")
	public String loingitude;
	
	@Expose
	@SerializedName("Latitude")
	public String latitude;
	
	public boolean isExistPending;
}
