/*
 * Wraps a list of SavePassengerList entries under the key Passengers and sends it to the
 * SavePassengerList interface with caching off.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

import java.util.ArrayList;

/**
 * Saves passengers; a PassengerID of 0 adds a new one.
 */
public class SavePassengerListRequest extends RequestData {

    /**
     * SavePassengerListResponse lists ids in the order sent, so each entry's position here pairs
     * it with its id there; for example, a new entry sent second gets the id at index 1.
     */
    @Expose
    @SerializedName("Passengers")
    public ArrayList<SavePassengerList> Passengers;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/SavePassengerList";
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
