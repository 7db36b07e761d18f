/*
 * Result of an SMS code request: code, message and success flag, all kept as strings, so success
 * must be tested by comparing text rather than as a boolean.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

public class GetSmsCodeResponse extends ResponseData {

    /* TODO 以下3个字段{"ResultCode"=>"96","ResultMessage"=>"验证码为空。","IsSuccess"=>"false"} */
    @Expose
    @SerializedName("ResultCode")
    public String resultCode;

    @Expose
    @SerializedName("ResultMessage")
    public String resultMessage;

    @Expose
    @SerializedName("IsSuccess")
    public String isSuccess;
}
