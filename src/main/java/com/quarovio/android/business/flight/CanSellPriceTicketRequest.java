/*
 * Request body asking whether a cabin can still be ticketed at its listed fare, sent to
 * "_1_5/CanSellPriceTicket" under BUSINESS_FLIGHT and never cached. It names the cabin by flight,
 * booking class, airport pair and departure date, and CanSellPriceTicketResponse.Data answers it.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks whether a cabin can still be ticketed at its listed price.
 */
public class CanSellPriceTicketRequest extends RequestData {

    /**
     * Same name as FlightClassModel.miutripguid, which carries a value of this kind.
     */
    @Expose
    @SerializedName("MiutripGuid")
    public String miutripGuid;

    /**
     * Flight number of the cabin being checked.
     */
    @Expose
    @SerializedName("Flight")
    public String flight;

    /**
     * Booking class letter, as in FlightClassModel.subClass.
     */
    @Expose
    @SerializedName("SubClass")
    public String subClass;

    /** departure airport code followed by arrival airport code */
    @Expose
    @SerializedName("Airport")
    public String airport;

    /**
     * Date as text; no format is enforced here.
     */
    @Expose
    @SerializedName("DepartDate")
    public String departDate;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/CanSellPriceTicket";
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
