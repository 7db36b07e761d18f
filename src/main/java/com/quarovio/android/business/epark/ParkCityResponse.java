/*
 * Gson model of the city list, read from the citys key into CityModel entries; it is null if the
 * key is missing.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Cities with parking service.
 */
public class ParkCityResponse extends ResponseData {

    @Expose
    @SerializedName("citys")
    public ArrayList<CityModel> citys;
}
