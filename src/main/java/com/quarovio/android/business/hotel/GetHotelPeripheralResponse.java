/*
 * Gson fills one page of nearby hotels from the reply: the HotelPeripheralList array plus Pages
 * and TotalRecordCount, which let a caller tell whether more pages remain.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * One page of nearby hotels with the page and record counts.
 */
public class GetHotelPeripheralResponse extends ResponseData {

    @Expose
    @SerializedName("HotelPeripheralList")
    public ArrayList<HotelPeripheralModel> hotelPeripheralList;

    @Expose
    @SerializedName("Pages")
    public int pages;

    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;
}
