/*
 * Asks for the delivery ways of one supplier, sending only oTAType, an int like
 * FlightListModel.OTAType. The overrides name the flight business and turn caching off. They also
 * name the "_1_5/GetDeliveryTypes" interface, which GetDeliveryTypesAddressRequest uses as well.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the ways tickets of a supplier can be delivered.
 */
public class GetDeliveryTypesRequest extends RequestData {

    @Expose
    @SerializedName("OTAType")
    public int oTAType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetDeliveryTypes";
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
