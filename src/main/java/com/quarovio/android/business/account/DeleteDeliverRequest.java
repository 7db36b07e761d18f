/*
 * Posts one address id to _1_1/DeleteDeliver under BUSINESS_ACCOUNT. The reply has only
 * ResponseData fields.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Deletes a delivery address.
 */
public class DeleteDeliverRequest extends RequestData {

    /**
     * Left unset, this stays 0, and that 0 is what gets sent.
     */
    @Expose
    @SerializedName("AddID")
    public int AddID;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/DeleteDeliver";
    }

    /**
     * Not cached and has no key.
     */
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
