/*
 * Sends a mobile number and a pay password under Mobile and Password to the SetCorpPayInfo
 * interface with caching off; SetCorpPayInfoResponse adds no fields of its own.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Binds a mobile and a pay password to the corporation pay account.
 */
public class SetCorpPayInfoRequest extends RequestData {

    @Expose
    @SerializedName("Mobile")
    public String mobile;

    /**
     * The Java name psssword maps to the JSON key Password, so only the annotation decides what
     * the server sees.
     */
    @Expose
    @SerializedName("Password")
    public String psssword;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/SetCorpPayInfo";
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
