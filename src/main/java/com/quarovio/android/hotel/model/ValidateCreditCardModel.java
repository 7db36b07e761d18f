/*
 * Gson-mapped result of a credit-card validation call. Every field, including the validity and
 * verify-code flags, arrives as a String rather than a boolean.
 */
package com.quarovio.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateCreditCardModel implements Serializable {
    @Expose
    @SerializedName("ErrorCode")
    public String errorCode;
    @Expose
    @SerializedName("ExceptionMessage")
    public String exceptionMessage;
    @Expose
    @SerializedName("IsValid")
    public String isValid;
    @Expose
    @SerializedName("IsNeedVerifyCode")
    public String isNeedVerifyCode;
}
