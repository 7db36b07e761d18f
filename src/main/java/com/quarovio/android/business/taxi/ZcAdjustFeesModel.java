/*
 * Gson reads one fee line as a name string and a float amount.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One fee line of an order.
 */
public class ZcAdjustFeesModel implements Serializable {

    /**
     * Name of the fee.
     */
    @Expose
    @SerializedName("adjustValue")
    public String adjustValue;

    /**
     * Amount for the named fee; 0 when the key is missing.
     */
    @Expose
    @SerializedName("adjustNum")
    public float adjustNum;
}
