/*
 * Receives the Data array of a room search, with each entry wrapping a Rooms list. clearData does
 * nothing, so the list stays as Gson filled it.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

public class HotelRoomSearchResponse extends ResponseData {

	@Expose
	@SerializedName("Data")
	public ArrayList<HotelRoomData> data;

	@Override
	public void clearData() {
	}


}
