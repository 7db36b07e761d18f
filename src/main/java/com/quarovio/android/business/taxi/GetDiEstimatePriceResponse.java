/*
 * Gson reads data into a map from car-level key to CityCarLevel, one price estimate per level, and
 * the map is null when data is absent.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.Map;

/**
 * Estimated prices keyed by car level.
 */
public class GetDiEstimatePriceResponse extends ResponseData {

    @Expose
    @SerializedName("data")
    public Map<String, CityCarLevel> data;
}
