/*
 * Gson wrapper around a ResultModel read from the lowercase resultmodel key, whose case must stay
 * exactly as written.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * A parking order; resultmodel is null when there is none.
 */
public class FindOrderDetailResponse extends ResponseData {

    @Expose
    @SerializedName("resultmodel")
    public ResultModel resultmodel;
}
