/*
 * Holds the reply to ApprovalSearchRequest: the list of approvals, using ApprovalItemModel from
 * the account package.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.business.account.ApprovalItemModel;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Reply to ApprovalSearchRequest: the flight approvals waiting for the user's decision.
 */
public class ApprovalSearchResponse extends ResponseData {

    /**
     * Null when the key is missing, and possibly empty; check both before use.
     */
    @Expose
    @SerializedName("ApprovalList")
    public ArrayList<ApprovalItemModel> approvalList;
}
