/*
 * Holds one leg of a train order as Gson binds it: departure and arrival stations with their pin
 * fields, train number and type, departure and arrival date and time, and the chosen seat's id,
 * price and name.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainOrderRoute
{
	@Expose
	@SerializedName("FromStationName")
	public String fromStationName;
	
	@Expose
	@SerializedName("FromStationPin")
	public String fromStationPin;
	
	@Expose
	@SerializedName("ToStationName")
	public String toStationName;
	
	@Expose
	@SerializedName("ToStationPin")
	public String toStationPin;
	
	@Expose
	@SerializedName("Train_number")
	public String trainNumber;
	
	@Expose
	@SerializedName("Train_type_name")
	public String trainTypeName;
	
	@Expose
	@SerializedName("ArrDate") 
	public String arrDate;
	
	@Expose
	@SerializedName("ArriveTime") 
	public String arriveTime;
	
	@Expose
	@SerializedName("DepDate") 
	public String depDate;
	
	@Expose
	@SerializedName("DepTime")  
	public String depTime;
	
	@Expose
	@SerializedName("Seat_id") 
	public int seatId;
	
	@Expose
	@SerializedName("Seat_price") 
	public String seatPrice;
	
	@Expose
	@SerializedName("Seat_name") 
	public String seatName;
	
	/**
	 * Run_time is a String here but an int in TrainListModel, so code copying between the two
	 * models has to convert it.
	 */
	@Expose
	@SerializedName("Run_time") 
	public String runTime;
	
	
}
