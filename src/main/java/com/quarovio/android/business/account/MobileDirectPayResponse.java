/*
 * Both fields stay null when their keys are missing. Because isSuccess is a String, test it with
 * "T".equals(isSuccess), which also tolerates null.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * AliPayUrl is set when the order is to be paid through Alipay; IsSuccess is "T" or "F".
 */
public class MobileDirectPayResponse extends ResponseData {

    @Expose
    @SerializedName("AliPayUrl")
    public String AliPayUrl;

    @Expose
    @SerializedName("IsSuccess")
    public String isSuccess;
}
