/*
 * Gson reads only the price of a car level; a missing price reads as 0.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A car level offered for an order.
 */
public class TaxiProductModel implements Serializable {

    @Expose
    @SerializedName("price")
    public float price;
}
