/*
 * Asks for the refund and change rules of one cabin, and Gson writes the identifying values under
 * the keys in the annotations. The cabin is identified by guid, flight number, booking class
 * letter, OTA type, date and airport codes. Most of these values have counterparts in
 * FlightListModel: guid, flight, OTAType, takeOffDate, dPortCode and aPortCode. The overrides name
 * the flight business and the "_1_5/GetAPIChangeRule" interface, with caching off.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the refund and change rules of a cabin.
 */
public class GetAPIChangeRuleRequest extends RequestData {

    @Expose
    @SerializedName("Guid")
    public String guid;

    /** flight number */
    @Expose
    @SerializedName("FNo")
    public String fNo;

    /** booking class letter */
    @Expose
    @SerializedName("Room")
    public String room;

    @Expose
    @SerializedName("OTAType")
    public int oTAType;

    @Expose
    @SerializedName("FlightDate")
    public String flightDate;

    @Expose
    @SerializedName("OrgAirportCode")
    public String orgAirportCode;

    @Expose
    @SerializedName("DstAirportCode")
    public String dstAirportCode;

    /**
     * An int, so an unset company goes out as 0 rather than being left out.
     */
    @Expose
    @SerializedName("CorpId")
    public int corpId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetAPIChangeRule";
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
