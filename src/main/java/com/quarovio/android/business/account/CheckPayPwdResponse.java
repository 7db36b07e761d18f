/*
 * Holds the password check result as a text flag, so compare it as a string. It is null when
 * IsSuccess is missing.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * IsSuccess arrives as the text "T" or "F".
 */
public class CheckPayPwdResponse extends ResponseData {

    @Expose
    @SerializedName("IsSuccess")
    public String isSuccess;
}
