/*
 * Gson fills resultStr from the reply; it stays null when absent, so check it before display.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * resultStr is the text to show on success.
 */
public class TurnDownApprovalResponse extends ResponseData {

    @Expose
    @SerializedName("resultStr")
    public String resultStr;
}
