/*
 * Moves the valet's time for one order, posting orderNumber and the new parkingTime to
 * Park_1_0/ModifyParkingTime with no business type and no caching. The time text is 16 characters
 * without seconds and 19 with them.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Moves the time the valet takes the car.
 */
public class ModifyParkingTimeRequest extends RequestData {

    /**
     * Same key as FindModel.orderNumber and OrderModel.orderNumber.
     */
    @Expose
    @SerializedName("orderNumber")
    public String orderNumber;

    /**
     * "yyyy-MM-dd HH:mm", optionally followed by ":ss".
     */
    @Expose
    @SerializedName("parkingTime")
    public String parkingTime;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "Park_1_0/ModifyParkingTime";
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
