/*
 * Gson reads the integer status; if the key is absent, status stays 0, which is neither of the
 * documented values.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * Order status: 35 a driver accepted, 30 no driver could be found.
 */
public class GetStatusByOrderIdResponse extends ResponseData {

    @Expose
    @SerializedName("status")
    public int status;
}
