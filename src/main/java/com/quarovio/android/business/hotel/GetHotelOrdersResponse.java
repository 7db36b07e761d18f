/*
 * Holds the hotel orders returned for an order query as a HotelOrderModel list under "Data". The
 * list can be null or empty, so check it before reading the first entry.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Hotel orders matching the request; the detail screen shows the first.
 */
public class GetHotelOrdersResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public ArrayList<HotelOrderModel> data;
}
