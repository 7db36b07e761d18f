/*
 * Carries only a login token under the key loginToken and goes out uncached under the account
 * business type with a null request key.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * @描述 重新请求验证码
 */
public class GetVerificationCodeRequest extends RequestData {

    /**
     * 登录token
     */
    @Expose
    @SerializedName("loginToken")
    public String loginToken;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        // Fixed per class; a different login token changes only the request body, not this
        // interface name.
        return "_1_2/GetVerificationCode";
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
