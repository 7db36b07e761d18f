/*
 * Reply holding a single GetApprovalListModel read from the list key.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

public class GetOperatedApprovalListResponse extends ResponseData {

    @Expose
    @SerializedName("list")
    public GetApprovalListModel list;
}
