/*
 * Books a valet to park a car. The airport, terminal, parking time, car number and an optional
 * outbound flight go to Park_1_0/CreateOrder with no business type and no caching. The parking
 * time is 16 characters, minute precision, while FindModel.created carries seconds.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Books a valet to park the car.
 */
public class ParkCreateOrderRequest extends RequestData {

    /**
     * Same key name as FindModel.parkedAirport, while the terminal is sent as parkedTerminal and
     * FindModel reads its own from a key named terminal.
     */
    @Expose
    @SerializedName("parkedAirport")
    public String parkedAirport;

    @Expose
    @SerializedName("parkedTerminal")
    public String parkedTerminal;

    /**
     * "yyyy-MM-dd HH:mm"
     */
    @Expose
    @SerializedName("parkingTime")
    public String parkingTime;

    /**
     * Sent as given; a null value drops the key under a default Gson.
     */
    @Expose
    @SerializedName("carNumber")
    public String carNumber;

    /**
     * Outbound flight, may be empty.
     */
    @Expose
    @SerializedName("goFlightNumber")
    public String goFlightNumber;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "Park_1_0/CreateOrder";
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
