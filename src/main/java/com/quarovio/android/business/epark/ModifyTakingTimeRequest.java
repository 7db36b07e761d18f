/*
 * Moves the return time for one order, posting orderNumber and takingCarTime to
 * Park_1_0/ModifyTakingTime with no business type and no caching. The time text is 16 characters
 * in its short form and 19 with seconds.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Moves the time the car is handed back.
 */
public class ModifyTakingTimeRequest extends RequestData {

    /**
     * Uses the same orderNumber key as the other park requests.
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

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "Park_1_0/ModifyTakingTime";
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
