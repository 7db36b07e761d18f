/*
 * Gson-bound city entry with its name and district as plain strings. The city id is not a field
 * here; it is the map key in GetCityCarResponse.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city served by the car provider.
 */
public class CityCarModel implements Serializable {

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("district")
    public String district;
}
