/*
 * Request for an SMS verification code for mobile payment, carrying an order id, token, phone
 * number and code type; like the other MobilePay requests, it reports a null business type.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

public class GetSmsCodeRequest extends RequestData {

    /* TODO 字段类型unknown */
    @Expose
    @SerializedName("OrderId")
    public String orderId;

    /* TODO 以下2个字段业务数据：{"Token":"<token>","MobilePhone":"<phone>","CodeType":"1"} */
    @Expose
    @SerializedName("Token")
    public String token;

    @Expose
    @SerializedName("MobilePhone")
    public String phone;

    /**
     * An int, so it is always present in the body, as 0 when unset.
     */
    @Expose
    @SerializedName("CodeType")
    public int codeType;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        // Fixed per class, so the order, token and phone change only the body.
        return "MobilePay/GetSmsCode";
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
