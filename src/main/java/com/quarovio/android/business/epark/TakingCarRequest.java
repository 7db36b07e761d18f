/*
 * Request body that books the return of a parked car at a set time. It sends the order number,
 * time, terminal and an optional return flight to "Park_1_0/TakingCar". It is never cached, and
 * both the business type and the request key are null.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Books the return of a parked car.
 */
public class TakingCarRequest extends RequestData {

    /**
     * Must name an existing parking order; ResultModel.OrderDetail carries the same field.
     */
    @Expose
    @SerializedName("orderNumber")
    public String orderNumber;

    /**
     * "yyyy-MM-dd HH:mm", optionally followed by ":ss".
     */
    @Expose
    @SerializedName("takingCarTime")
    public String takingCarTime;

    /**
     * Free text for where the car is handed back.
     */
    @Expose
    @SerializedName("terminalName")
    public String terminalName;

    /**
     * Return flight, if known.
     */
    @Expose
    @SerializedName("flightNumber")
    public String flightNumber;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        // Endpoint path only; the shared RequestData code decides how it is combined into a full
        // address.
        return "Park_1_0/TakingCar";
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
