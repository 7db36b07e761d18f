/*
 * Sends the login mobile number under the key mobile to the GetCodeByLoginMobile interface with
 * caching off. Its reply type, GetCodeByLoginMobileResponse, adds no fields, so the outcome is
 * only what ResponseData carries.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Sends an SMS code to the mobile number the user wants to log in with.
 */
public class GetCodeByLoginMobileRequest extends RequestData {

    /**
     * Nothing in this class checks the number's format.
     */
    @Expose
    @SerializedName("mobile")
    public String mobile;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/GetCodeByLoginMobile";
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
