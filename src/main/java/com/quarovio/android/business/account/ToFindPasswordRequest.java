/*
 * Sends the login token and the received code under loginToken and getCode to the ToFindPassword
 * interface with caching off. The GUID in its reply, ToFindPasswordResponse, is then passed to
 * ResertPasswordRequest, so this call must succeed before the reset.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Checks the code sent for a lost password; keys as in GetVerificationCodeRequest.
 */
public class ToFindPasswordRequest extends RequestData {

    @Expose
    @SerializedName("loginToken")
    public String loginToken;

    /**
     * A String field named getCode, not a getter.
     */
    @Expose
    @SerializedName("getCode")
    public String getCode;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/ToFindPassword";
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
