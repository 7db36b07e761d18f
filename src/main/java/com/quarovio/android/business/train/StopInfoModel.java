/*
 * Describes one stop on a train's route as Gson fills it from JSON, and is passed around through
 * Java serialization rather than a Parcel; some field names differ from their keys, such as
 * Station_num landing in station_time.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StopInfoModel implements Serializable
{
	@Expose
	@SerializedName("Train_number")
	public String	train_number;

	@Expose
	@SerializedName("Km")
	public int		km;

	@Expose
	@SerializedName("To_station_pinyin")
	public String	to_station_pinyin;

	@Expose
	@SerializedName("To_station_name")
	public String	to_stations_name;
	
	@Expose
	@SerializedName("To_time")
	public String	to_time;

	@Expose
	@SerializedName("Day")
	public int		day;

	@Expose
	@SerializedName("Station_num")
	public int		station_time;

	@Expose
	@SerializedName("From_time")
	public String	from_time;
	
	@Expose
	@SerializedName("Sub_train_number")
	public String	sub_train_number;
}
