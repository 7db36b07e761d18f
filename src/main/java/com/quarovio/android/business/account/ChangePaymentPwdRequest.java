/*
 * Builds the MobilePay password change: a token, an SMS code, the new password, a phone number and
 * an operation type go into the body.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Sets or changes the pay password through MobilePay (operationType 0 修改密码, 2 添加手机).
 */
public class ChangePaymentPwdRequest extends RequestData {

    @Expose
    @SerializedName("Token")
    public String token;

    @Expose
    @SerializedName("SmsCode")
    public String SmsCode;

    @Expose
    @SerializedName("NewPassword")
    public String newPassword;

    /**
     * The Java field phone maps to the key MobilePhone.
     */
    @Expose
    @SerializedName("MobilePhone")
    public String phone;

    /**
     * Only 0 and 2 are named in the class comment, and this class passes any other value through
     * unchecked.
     */
    @Expose
    @SerializedName("OperationType")
    public int operationType;

    /**
     * Returns null, unlike the account requests that return BUSINESS_ACCOUNT.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "MobilePay/ChangePaymentPwd";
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
