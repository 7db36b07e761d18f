/*
 * Builds the car order sent to the place-order endpoint: both trip ends as an address with
 * latitude and longitude, the car level, the order type and departure time, the rider, the cost
 * centre, and the remark and tooltip strings. Many serialized names start with a capital letter,
 * so the JSON keys differ from the Java field names, and only the serialized names count on the
 * wire. Caching is turned off for this request.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Places a car order; kept to call the car again.
 */
public class PlaceOrderMiutripRequest extends RequestData {

    /**
     * 2 when the traveller pays himself.
     */
    @Expose
    @SerializedName("payType")
    public int payType;

    /**
     * This is an int, so an unset city goes out as 0.
     */
    @Expose
    @SerializedName("cityId")
    public int cityId;

    /**
     * Car level, a key of the estimate's data.
     */
    @Expose
    @SerializedName("requireLevel")
    public String requireLevel;

    @Expose
    @SerializedName("StartAddr")
    public String startAddr;

    /**
     * Coordinates are doubles and always written; a point left unset goes out as 0.0, 0.0, so fill
     * both ends before sending.
     */
    @Expose
    @SerializedName("StartLat")
    public double startLat;

    @Expose
    @SerializedName("StartLng")
    public double startLng;

    @Expose
    @SerializedName("DestAddr")
    public String destAddr;

    @Expose
    @SerializedName("DestLat")
    public double destLat;

    @Expose
    @SerializedName("DestLng")
    public double destLng;

    /**
     * 1 now, 2 booked for departureTime.
     */
    @Expose
    @SerializedName("OrderType")
    public int orderType;

    /**
     * "yyyy-MM-dd HH:mm"
     */
    @Expose
    @SerializedName("departureTime")
    public String departureTime;

    /**
     * Rider name and phone are sent as given; null ones are dropped under Gson's default settings.
     */
    @Expose
    @SerializedName("actualUserName")
    public String actualUserName;

    @Expose
    @SerializedName("CustomerPhone")
    public String customerPhone;

    @Expose
    @SerializedName("CostCenterName")
    public String costCenterName;

    /**
     * The remark and NoteTooLTip strings go out under these exact keys, which TaxiOrderModel also
     * uses, so renaming a serialized name breaks the match on both sides.
     */
    @Expose
    @SerializedName("moreRemarkOne")
    public String moreRemarkOne;

    @Expose
    @SerializedName("moreRemarkTwo")
    public String moreRemarkTwo;

    @Expose
    @SerializedName("moreRemarkThree")
    public String moreRemarkThree;

    @Expose
    @SerializedName("NoteTooLTipOne")
    public String noteTooLTipOne;

    @Expose
    @SerializedName("NoteTooLTipTwo")
    public String noteTooLTipTwo;

    @Expose
    @SerializedName("NoteTooLTipThree")
    public String noteTooLTipThree;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        // Same endpoint prefix as the status and list requests for cars.
        return "SpecialCar_1_3/PlaceOrder";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
