/*
 * Gson model of the login reply; token is null if the reply carries no Token key.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * The session token of a successful login.
 */
public class LoginResponse extends ResponseData {

    @Expose
    @SerializedName("Token")
    public String token;
}
