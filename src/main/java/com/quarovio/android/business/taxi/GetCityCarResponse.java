/*
 * Gson reads the data object into a map from city id strings to CityCarModel, and the map is null
 * when data is missing.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.Map;

/**
 * Served cities keyed by city id.
 */
public class GetCityCarResponse extends ResponseData {

    @Expose
    @SerializedName("data")
    public Map<String, CityCarModel> data;
}
