/*
 * Unlike the other car replies, which use code and msg, this reply reports its status under errno
 * and errmsg.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * Provider status of a re-dispatch: errno 0 is success.
 */
public class DiReCreateOrderIdResponse extends ResponseData {

    @Expose
    @SerializedName("errno")
    public int errno;

    @Expose
    @SerializedName("errmsg")
    public String errmsg;
}
