/*
 * City-list request sent to SpecialCar_1_5/GetAllCity, with caching off and a null business type,
 * so the interface name differs from the class name. It sends the user's phone and an int rule
 * exactly as given.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the cities the car provider serves.
 */
public class GetCityCarRequest extends RequestData {

    @Expose
    @SerializedName("phone")
    public String phone;

    @Expose
    @SerializedName("rule")
    public int rule;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "SpecialCar_1_5/GetAllCity";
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
