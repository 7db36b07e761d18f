/*
 * Request body for a room check before booking. It sends the stay dates, the hotel, the OTA room
 * type and policy, the city, the company and the nightly price the user saw to
 * "_1_3/CheckRoomState" of the hotel business, with caching off. CheckRoomStateResponse returns a
 * state code and the current price.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Checks before booking that a room policy can still be sold at the price shown.
 */
public class CheckRoomStateRequest extends RequestData {

    /**
     * Both dates travel as text, so the caller sets their format.
     */
    @Expose
    @SerializedName("ComeDate")
    public String comeDate;

    @Expose
    @SerializedName("LeaveDate")
    public String leaveDate;

    @Expose
    @SerializedName("HotelId")
    public int hotelId;

    /**
     * otaType is an int, while the OTA room type and policy ids are text, matching the JSON.
     */
    @Expose
    @SerializedName("OTAType")
    public int otaType;

    @Expose
    @SerializedName("OTARoomTypeId")
    public String otaRoomTypeId;

    @Expose
    @SerializedName("OTAPolicyID")
    public String otaPolicyID;

    @Expose
    @SerializedName("CityID")
    public int cityID;

    /**
     * The key here is "CorpId", not "CorpID" as in the flight requests, and the spelling must
     * match what the server expects.
     */
    @Expose
    @SerializedName("CorpId")
    public int corpId;

    /**
     * Nightly price the user saw; the server compares it with the current one.
     */
    @Expose
    @SerializedName("RoomAvgPrice")
    public float roomAvgPrice;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/CheckRoomState";
    }

    /**
     * Returns false, since a cached check would report a stale price.
     */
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
