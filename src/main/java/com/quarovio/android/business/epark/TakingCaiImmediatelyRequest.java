/*
 * Request body asking for a parked car to be returned at once. It sends the order number and
 * terminal to the "Park_1_0/TakingCarImmediately" interface. It is never cached, and it returns
 * null for both the business type and the request key.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for a parked car back at once.
 */
public class TakingCaiImmediatelyRequest extends RequestData {

    @Expose
    @SerializedName("orderNumber")
    public String orderNumber;

    /**
     * Terminal name as free text; nothing here checks it against TerminalsModel.
     */
    @Expose
    @SerializedName("terminalName")
    public String terminalName;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        // The class name says "Cai", but the interface path spells "Car"; only this string decides
        // which endpoint is called.
        return "Park_1_0/TakingCarImmediately";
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
