/*
 * Hotel city list reply read from the Citys key into HotelCityModel entries; the list stays null
 * until a reply fills it.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.hotel.model.HotelCityModel;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

public class GetNewHotelCityListResponse extends ResponseData {

    @Expose
    @SerializedName("Citys")
    public ArrayList<HotelCityModel> list;
}
