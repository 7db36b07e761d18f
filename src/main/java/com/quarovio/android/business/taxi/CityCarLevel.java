/*
 * Gson-bound price estimate for one car level, and Serializable. price is a float and name is the
 * level's label.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Estimated price of one car level.
 */
public class CityCarLevel implements Serializable {

    @Expose
    @SerializedName("price")
    public float price;

    @Expose
    @SerializedName("name")
    public String name;
}
