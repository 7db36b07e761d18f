/*
 * One row of the order list page, mapped by Gson from JSON with display-ready texts. creatTime
 * arrives as "/Date(ms)/" while the take-off and arrival times are already "yyyy-MM-dd HH:mm", so
 * only creatTime needs converting. isExistPending has no annotations and stays outside the JSON
 * mapping when Gson keeps only @Expose fields.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A row of the flight order list.
 */
public class FlightOrderShortModel implements Serializable {

    @Expose
    @SerializedName("OrderId")
    public String orderId;

    /** 1 unpaid */
    @Expose
    @SerializedName("Status")
    public int status;

    @Expose
    @SerializedName("StatusStr")
    public String statusStr;

    /** "/Date(ms)/" */
    @Expose
    @SerializedName("CreatTime")
    public String creatTime;

    /** "yyyy-MM-dd HH:mm" */
    @Expose
    @SerializedName("TakeOffTimeStr")
    public String takeOffTimeStr;

    /** "yyyy-MM-dd HH:mm" */
    @Expose
    @SerializedName("ArrivalTimeStr")
    public String arrivalTimeStr;

    @Expose
    @SerializedName("FlightNum")
    public String FlightNum;

    @Expose
    @SerializedName("AirLineName")
    public String airLineName;

    @Expose
    @SerializedName("ClassName")
    public String className;

    @Expose
    @SerializedName("DCityName")
    public String dCityName;

    @Expose
    @SerializedName("ACityName")
    public String aCityName;

    @Expose
    @SerializedName("ParPrice")
    public float parPrice;

    public boolean isExistPending;
}
