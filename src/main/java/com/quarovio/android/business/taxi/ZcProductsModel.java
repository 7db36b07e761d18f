/*
 * Gson reads a booked car level's name, photo and price detail; the detail string is left unparsed
 * here.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A car level booked in an order.
 */
public class ZcProductsModel implements Serializable {

    @Expose
    @SerializedName("Name")
    public String Name;

    /**
     * Photo arrives as a string and stays null when absent.
     */
    @Expose
    @SerializedName("Photo")
    public String Photo;

    /**
     * Comma-separated "title#.../#amount" entries.
     */
    @Expose
    @SerializedName("PriceDetail")
    public String PriceDetail;
}
