package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * Outcome of a flight order cancellation.
 */
public class CancelOrderResponse extends ResponseData {

    /** 1 when the order was cancelled */
    @Expose
    @SerializedName("IsSuccess")
    public int isSuccess;

    /** why the cancellation failed */
    @Expose
    @SerializedName("CancelError")
    public String cancelError;
}
