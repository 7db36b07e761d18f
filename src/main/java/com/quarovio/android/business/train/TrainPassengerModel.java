/*
 * Passenger entry of a new train order. Gson serialises it to JSON through its exposed fields, and
 * it implements Serializable so it can be put whole into an Intent or Bundle.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * Passenger of a new train order.
 */
public class TrainPassengerModel implements Serializable {

    @Expose
    @SerializedName("PassengerId")
    public int passengerId;

    @Expose
    @SerializedName("Name")
    public String name;

    /**
     * "0" sends the passenger an SMS.
     */
    @Expose
    @SerializedName("IsSend")
    public String isSend;

    @Expose
    @SerializedName("PassengerMobile")
    public String passengerMobile;

    @Expose
    @SerializedName("BirthDate")
    public String birthDate;

    /**
     * Chinese name of the identity card type.
     */
    @Expose
    @SerializedName("CardType")
    public String cardType;

    @Expose
    @SerializedName("CardNumber")
    public String cardNumber;

    @Expose
    @SerializedName("CorpUID")
    public String corpUID;

    @Expose
    @SerializedName("InsuranceNum")
    public int insuranceNum;

    @Expose
    @SerializedName("InsuranceType")
    public int insuranceType;

    @Expose
    @SerializedName("InsuranceUnitPrice")
    public String insuranceUnitPrice;

    /**
     * Starts as an empty list, so callers can add items without a null check and an untouched list
     * is sent as an empty JSON array. When the JSON has the field, Gson replaces the list.
     */
    @Expose
    @SerializedName("CostCenterItems")
    public ArrayList<TrainCostCenterItem> costCenterItems = new ArrayList<>();
}
