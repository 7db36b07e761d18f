/*
 * Reads pending hotel orders from "Data" into the same HotelOrderModel list type that
 * GetHotelOrdersResponse uses, so one reader can handle both.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Hotel orders still waiting for payment or guarantee.
 */
public class GetHotelPendingOrdersResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public ArrayList<HotelOrderModel> data;
}
