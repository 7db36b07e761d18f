/*
 * Gson fills approvalInfo from the reply's approvalInfo object; when the key is missing the field
 * stays null, so check it before reading.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * The approval asked for.
 */
public class GetApprovalInfoResponse extends ResponseData {

    @Expose
    @SerializedName("approvalInfo")
    public ApprovalDTO approvalInfo;
}
