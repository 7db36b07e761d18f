/*
 * Gson reads the result code and message with two order ids: the provider's as a string and this
 * system's as a long.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * The placed order: code 0 is success, 10010 asks to pay personally.
 */
public class PlaceOrderMiutripResponse extends ResponseData {

    /**
     * A missing code reads as 0, the same value as success, so a caller cannot tell an absent code
     * from a successful one by code alone.
     */
    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("msg")
    public String msg;

    /**
     * Provider order id.
     */
    @Expose
    @SerializedName("tpOrderId")
    public String tpOrderId;

    /**
     * Our order id.
     */
    @Expose
    @SerializedName("orderId")
    public long orderId;
}
