package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * Outcome of a refund application.
 */
public class SaveApplyRefundResponse extends ResponseData {

    /** integer text */
    @Expose
    @SerializedName("IsSuccess")
    public String isSuccess;
}
