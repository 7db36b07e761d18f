/*
 * Gson reads GUID from the reply and leaves it null when absent; ResertPasswordRequest.GUID
 * expects this value unchanged.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * GUID identifies the password reset that follows.
 */
public class ToFindPasswordResponse extends ResponseData {

    @Expose
    @SerializedName("GUID")
    public String GUID;
}
