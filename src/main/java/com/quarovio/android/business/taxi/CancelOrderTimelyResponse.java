/*
 * Gson reads the provider's code, msg and cost from the reply. cost goes with code 24, and it
 * stays 0 when the reply omits it.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * Provider status of a cancel: code 0 cancelled, 24 cancelling costs the fee in cost.
 */
public class CancelOrderTimelyResponse extends ResponseData {

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("cost")
    public float cost;
}
