/*
 * Builds the body of a flight status query. Gson writes dep, arr, date and fnum under the JSON
 * keys in their annotations. The overrides tell RequestData which business and which remote
 * interface handle the query, and that its reply is not cached. A query goes either by route (dep
 * and arr) or by flight number, in each case on date.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the status of flights by route or by flight number on a date.
 */
public class FlightDynamicRequest extends RequestData {

    /** departure city code */
    @Expose
    @SerializedName("Dep")
    public String dep;

    @Expose
    @SerializedName("Arr")
    public String arr;

    /** "yyyy-MM-dd" */
    @Expose
    @SerializedName("Date")
    public String date;

    /** flight number */
    @Expose
    @SerializedName("Fnum")
    public String fnum;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetVarFlight";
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
