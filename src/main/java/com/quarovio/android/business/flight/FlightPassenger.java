/*
 * Describes a passenger that Gson writes into a new flight order under the JSON keys in the
 * annotations. Each passenger carries its own insurance lines, as FlightInsurance objects split by
 * route, and its own cost center items. Unset ints go out as 0. Null strings and lists are left
 * out or sent as null, depending on Gson's null setting.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A passenger of a new flight order.
 */
public class FlightPassenger implements Serializable {

    @Expose
    @SerializedName("IsSendSMS")
    public int isSendSMS;

    @Expose
    @SerializedName("Mobile")
    public String mobile;

    @Expose
    @SerializedName("PassengerID")
    public int PassengerID;

    @Expose
    @SerializedName("Name")
    public String Name;

    /** 1 adult */
    @Expose
    @SerializedName("AgeType")
    public int AgeType;

    @Expose
    @SerializedName("BirthDate")
    public String BirthDate;

    @Expose
    @SerializedName("CardType")
    public int CardType;

    @Expose
    @SerializedName("CardNumber")
    public String CardNumber;

    @Expose
    @SerializedName("NationalityName")
    public String NationalityName;

    @Expose
    @SerializedName("NationalityCode")
    public String NationalityCode;

    @Expose
    @SerializedName("CorpUID")
    public String CorpUID;

    @Expose
    @SerializedName("OrderInsurances")
    public ArrayList<FlightInsurance> orderInsurances;

    @Expose
    @SerializedName("CostCenterItems")
    public ArrayList<FlightCostCenterItem> costCenterItems;
}
