/*
 * Gson model of the cancel reply; success reads false both on a refusal and when the key is
 * missing.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * Whether the order was cancelled.
 */
public class CancelOrderResponse extends ResponseData {

    @Expose
    @SerializedName("success")
    public boolean success;
}
