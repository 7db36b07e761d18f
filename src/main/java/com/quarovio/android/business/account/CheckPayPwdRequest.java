/*
 * Packs the token, password and SMS code for the MobilePay password check. Like
 * ChangePaymentPwdRequest, its getBusinessType returns null.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Checks the pay password and, when isCheckSmsCode is 1, the SMS code too.
 */
public class CheckPayPwdRequest extends RequestData {

    @Expose
    @SerializedName("Token")
    public String token;

    @Expose
    @SerializedName("Password")
    public String password;

    /**
     * The code is sent even when isCheckSmsCode is 0, and it may then be null or empty.
     */
    @Expose
    @SerializedName("SmsCode")
    public String smsCode;

    /**
     * An int, not a boolean, so it defaults to 0 when left unset.
     */
    @Expose
    @SerializedName("IsCheckSmsCode")
    public int isCheckSmsCode;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "MobilePay/CheckPayPwd";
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
