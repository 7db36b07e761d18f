/*
 * Wraps the Rooms array of one search-result entry so Gson can map it to a list of HotelRoomModel.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelRoomData {
	
	@Expose
	@SerializedName("Rooms")
	public ArrayList<HotelRoomModel> rooms;

}
