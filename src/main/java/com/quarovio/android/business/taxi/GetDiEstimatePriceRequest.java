/*
 * Price-estimate request sent to SpecialCar_1_5/DiEstimatePrice, with caching off and a null
 * business type. It sends an int cityId plus start and destination as double latitude and
 * longitude pairs under the short keys flat, flng, tlat and tlng. These are the same keys
 * DiGetOrderDetailResponse.Order reads, and unset coordinates go out as 0.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the estimated price of each car level.
 */
public class GetDiEstimatePriceRequest extends RequestData {

    @Expose
    @SerializedName("cityId")
    public int cityId;

    /**
     * Start.
     */
    @Expose
    @SerializedName("flat")
    public double flat;

    @Expose
    @SerializedName("flng")
    public double flng;

    /**
     * Destination.
     */
    @Expose
    @SerializedName("tlat")
    public double tlat;

    @Expose
    @SerializedName("tlng")
    public double tlng;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "SpecialCar_1_5/DiEstimatePrice";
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
