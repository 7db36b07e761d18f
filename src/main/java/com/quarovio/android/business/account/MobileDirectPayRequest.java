/*
 * Direct mobile payment request that names an order by number and type and carries a token and pay
 * mode; like the other MobilePay requests, it reports a null business type.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

public class MobileDirectPayRequest extends RequestData {

    /* TODO 以下3个字段业务数据：{"Token":"<token>","PayMode":"7","OrderNo":"<orderNo>"} */
    @Expose
    @SerializedName("Token")
    public String token;

    /**
     * PayMode is a String here, so the mode value is sent quoted.
     */
    @Expose
    @SerializedName("PayMode")
    public String payMode;

    @Expose
    @SerializedName("OrderNo")
    public String orderNo;

    /* 业务数据：{"OrderType”:"1”} */
    @Expose
    @SerializedName("OrderType")
    public int orderType;


    /**
     * Null instead of a BusinessEnum value, so callers that read the business type must allow for
     * it.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "MobilePay/MobileDirectPay";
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
