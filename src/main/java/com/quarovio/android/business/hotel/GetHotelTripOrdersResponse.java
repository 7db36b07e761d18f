/*
 * Gson reads the stays from the Data array into TravelHotelItemModel entries, and the list stays
 * null when the key is absent.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Hotel stays still to come.
 */
public class GetHotelTripOrdersResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public ArrayList<TravelHotelItemModel> data;
}
