/*
 * Holds one full car order as Gson reads it: ids, provider, status and type codes, times, the
 * route, the rider, the driver and car, cancel data, fees with adjustment lines and booked
 * products, and remark strings. The class is Serializable so a whole order can be handed on, and
 * that works because the nested list elements are Serializable models too. Most keys start with a
 * capital letter, and each field name follows its key.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A car order with its driver, fees and remarks.
 */
public class TaxiOrderModel implements Serializable {

    @Expose
    @SerializedName("OrderId")
    public String OrderId;

    /**
     * Provider order id.
     */
    @Expose
    @SerializedName("SpecialId")
    public String SpecialId;

    /**
     * 15 or 19.
     */
    @Expose
    @SerializedName("OrderProvider")
    public int OrderProvider;

    /**
     * Raw status code, read without any check; a missing key reads as 0.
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
     * Times are "/Date(millis)/".
     */
    @Expose
    @SerializedName("CreateTime")
    public String CreateTime;

    /**
     * Same "/Date(millis)/" text as CreateTime, left unparsed here, so each reader must strip the
     * wrapper before reading the number.
     */
    @Expose
    @SerializedName("OrderTime")
    public String OrderTime;

    /**
     * Time strings stay null when the server leaves them out, so check for null before parsing.
     */
    @Expose
    @SerializedName("ActualStartTime")
    public String ActualStartTime;

    @Expose
    @SerializedName("ActualEndTime")
    public String ActualEndTime;

    /**
     * Minutes.
     */
    @Expose
    @SerializedName("ActualTimeUsage")
    public int ActualTimeUsage;

    /**
     * Kilometres.
     */
    @Expose
    @SerializedName("ActualDistance")
    public float ActualDistance;

    @Expose
    @SerializedName("CityName")
    public String CityName;

    @Expose
    @SerializedName("StartAddr")
    public String StartAddr;

    @Expose
    @SerializedName("DestAddr")
    public String DestAddr;

    /**
     * A missing coordinate reads as 0.0, which is a real position, so a 0.0 pair cannot be told
     * apart from an absent one.
     */
    @Expose
    @SerializedName("StartLat")
    public double StartLat;

    @Expose
    @SerializedName("StartLng")
    public double StartLng;

    @Expose
    @SerializedName("DestLat")
    public double DestLat;

    @Expose
    @SerializedName("DestLng")
    public double DestLng;

    @Expose
    @SerializedName("CustomerPhone")
    public String CustomerPhone;

    @Expose
    @SerializedName("actualUserName")
    public String actualUserName;

    /**
     * Driver and car data use the same fields as GetDriverByOrderIdResponse under capitalised
     * keys; DriverStar is text here too.
     */
    @Expose
    @SerializedName("DriverName")
    public String DriverName;

    @Expose
    @SerializedName("DriverPhone")
    public String DriverPhone;

    @Expose
    @SerializedName("DriverPhoto")
    public String DriverPhoto;

    @Expose
    @SerializedName("DriverStar")
    public String DriverStar;

    @Expose
    @SerializedName("CarLessor")
    public String CarLessor;

    @Expose
    @SerializedName("CarColor")
    public String CarColor;

    @Expose
    @SerializedName("CarModel")
    public String CarModel;

    @Expose
    @SerializedName("CarPlateId")
    public String CarPlateId;

    /**
     * 100 when CancelReason applies.
     */
    @Expose
    @SerializedName("CancelCode")
    public int CancelCode;

    @Expose
    @SerializedName("CancelReason")
    public String CancelReason;

    @Expose
    @SerializedName("CostCenterName")
    public String CostCenterName;

    /**
     * 1 company expense.
     */
    @Expose
    @SerializedName("expenseType")
    public int expenseType;

    /**
     * Fees are floats, so sums can pick up rounding error; format them for display and don't
     * compare them exactly.
     */
    @Expose
    @SerializedName("EstimateFee")
    public float EstimateFee;

    @Expose
    @SerializedName("corpEstimateFee")
    public float corpEstimateFee;

    @Expose
    @SerializedName("serviceFee")
    public float serviceFee;

    @Expose
    @SerializedName("mTMCSalePrice")
    public float mTMCSalePrice;

    /**
     * Booleans read as false when their key is absent.
     */
    @Expose
    @SerializedName("carServiceChargeShow")
    public boolean carServiceChargeShow;

    @Expose
    @SerializedName("isAddPayFailed")
    public boolean isAddPayFailed;

    /**
     * The lists are null when absent, not empty, so check them before looping.
     */
    @Expose
    @SerializedName("zcAdjustFees")
    public ArrayList<ZcAdjustFeesModel> zcAdjustFees;

    @Expose
    @SerializedName("zcProducts")
    public ArrayList<ZcProductsModel> zcProducts;

    /**
     * These remark and tooltip keys, like StartAddr, the coordinates, OrderType, CustomerPhone,
     * actualUserName and CostCenterName, match the keys in PlaceOrderMiutripRequest.
     */
    @Expose
    @SerializedName("NoteTooLTipOne")
    public String NoteTooLTipOne;

    @Expose
    @SerializedName("NoteTooLTipTwo")
    public String NoteTooLTipTwo;

    @Expose
    @SerializedName("NoteTooLTipThree")
    public String NoteTooLTipThree;

    @Expose
    @SerializedName("moreRemarkOne")
    public String moreRemarkOne;

    @Expose
    @SerializedName("moreRemarkTwo")
    public String moreRemarkTwo;

    @Expose
    @SerializedName("moreRemarkThree")
    public String moreRemarkThree;
}
