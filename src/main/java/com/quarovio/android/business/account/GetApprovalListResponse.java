/*
 * The page arrives nested, so read approvals through list.tag.approvals and check each step for
 * null, since a missing key leaves it unset.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * The "list" key holds one GetApprovalListModel object, as in GetOperatedApprovalListResponse.
 */
public class GetApprovalListResponse extends ResponseData {

    @Expose
    @SerializedName("list")
    public GetApprovalListModel list;
}
