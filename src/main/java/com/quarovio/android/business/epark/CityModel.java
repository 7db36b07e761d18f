/*
 * Gson model of one city and its parking airports, as listed in ParkCityResponse.citys.
 * isSucessLocation has no @Expose or @SerializedName, so a Gson that excludes unexposed fields
 * neither reads nor writes it.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city with its parking airports.
 */
public class CityModel implements Serializable {

    @Expose
    @SerializedName("cityName")
    public String cityName;

    @Expose
    @SerializedName("airports")
    public ArrayList<AirportModel> airports;

    /**
     * Set on the located current city shown first.
     */
    public boolean isSucessLocation;
}
