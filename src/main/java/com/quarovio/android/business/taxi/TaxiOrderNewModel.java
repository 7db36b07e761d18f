/*
 * Holds one row of the short car order list as Gson reads it, plus two fields the app sets itself
 * for display. Those two have no @Expose, so a Gson built to skip unexposed fields neither reads
 * nor writes them, while Java serialization still keeps them.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A car order in the short order list.
 */
public class TaxiOrderNewModel implements Serializable {

    @Expose
    @SerializedName("OrderId")
    public String OrderId;

    /**
     * 43 waiting for payment.
     */
    @Expose
    @SerializedName("OrderStatus")
    public int OrderStatus;

    /**
     * 1 now, 2 booked.
     */
    @Expose
    @SerializedName("OrderType")
    public int OrderType;

    /**
     * "/Date(millis)/".
     */
    @Expose
    @SerializedName("CreateTime")
    public String CreateTime;

    @Expose
    @SerializedName("OrderTime")
    public String OrderTime;

    @Expose
    @SerializedName("StartAddr")
    public String StartAddr;

    @Expose
    @SerializedName("DestAddr")
    public String DestAddr;

    @Expose
    @SerializedName("EstimateFee")
    public float EstimateFee;

    /**
     * PayFee and EstimateFee both read as 0 when their keys are absent.
     */
    @Expose
    @SerializedName("PayFee")
    public float PayFee;

    @Expose
    @SerializedName("DriverName")
    public String DriverName;

    @Expose
    @SerializedName("DriverPhone")
    public String DriverPhone;

    @Expose
    @SerializedName("CarModel")
    public String CarModel;

    @Expose
    @SerializedName("CarPlateId")
    public String CarPlateId;

    /**
     * The only lower-case key in this model, so the serialized name must keep that spelling.
     */
    @Expose
    @SerializedName("carTypeName")
    public String carTypeName;

    /**
     * A local payment is still pending.
     */
    public boolean isExistPending;

    /**
     * 1 for the loading row at the end of the list.
     */
    public int isLoading;
}
