/*
 * Models the cost center charged for a passenger of a flight order, as Gson parses it.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Cost center charged for a passenger of a flight order.
 */
public class FlightCostCenterItem implements Serializable {

    /**
     * The Java name costID differs from the JSON key "CcID"; the SerializedName decides the
     * mapping.
     */
    @Expose
    @SerializedName("CcID")
    public int costID;

    @Expose
    @SerializedName("CcValue")
    public String CcValue;

    @Expose
    @SerializedName("CcIndex")
    public int CcIndex;
}
