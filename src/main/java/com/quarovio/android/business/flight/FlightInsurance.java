/*
 * One insurance line for a passenger of a new order, sent in FlightPassenger.orderInsurances;
 * RouteIndex picks the route it covers.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Insurance bought for a passenger on one route of a flight order.
 */
public class FlightInsurance implements Serializable {

    /** 1 outbound, 2 return */
    @Expose
    @SerializedName("RouteIndex")
    public int RouteIndex;

    @Expose
    @SerializedName("InsuranceType")
    public String InsuranceType;

    /**
     * Count of policies; the price below is per policy and an int, so 2 policies at 30 come to 60.
     */
    @Expose
    @SerializedName("InsuranceNum")
    public int InsuranceNum;

    @Expose
    @SerializedName("InsuranceUnitPrice")
    public int InsuranceUnitPrice;
}
