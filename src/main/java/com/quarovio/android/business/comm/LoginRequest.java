/*
 * Login request that carries the user name or mobile and the password as JSON fields. It goes as
 * an account request to _1_1/login and asks for no caching.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Logs in with user name (or mobile) and password.
 */
public class LoginRequest extends RequestData {

    @Expose
    @SerializedName("UserName")
    public String userName;

    @Expose
    @SerializedName("Password")
    public String password;

    /**
     * Unlike the other _1_1 requests here, which return null, this one names the account business
     * type.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/login";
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
