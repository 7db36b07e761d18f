/*
 * Pairs the flights of one approval order with the passengers on it, each passenger carrying its
 * cost center.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.business.flight.FlightInfoModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One order of a flight approval.
 */
public class ApprovalOrderItemModel implements Serializable {

    @Expose
    @SerializedName("flightList")
    public ArrayList<FlightInfoModel> flightList;

    /**
     * Passengers here are CustomerModel, not ApprovalCustomer.
     */
    @Expose
    @SerializedName("customerList")
    public ArrayList<CustomerModel> customerList;
}
