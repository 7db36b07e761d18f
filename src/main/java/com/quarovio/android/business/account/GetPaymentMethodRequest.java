/*
 * Request that asks which payment methods apply, carrying expense type, token and trade source as
 * strings; it reports a null business type and uses a MobilePay interface name.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

public class GetPaymentMethodRequest extends RequestData {

    /* 业务数据：{"ExpensesType”:"1”} */
    @Expose
    @SerializedName("ExpensesType")
    public String expensesType;

    /* 业务数据：{"Token":"<token>"} */
    @Expose
    @SerializedName("Token")
    public String token;

    /* 业务数据：{"TradeSource":"3"} */
    @Expose
    @SerializedName("TradeSource")
    public String tradeSource;

    /**
     * Returns null rather than a BusinessEnum value, so any caller of getBusinessType must accept
     * null here.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "MobilePay/GetPaymentMethod";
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
