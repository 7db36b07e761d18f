/*
 * Gson maps the reply key orderResult onto a String, so the approval id arrives as text and needs
 * parsing before any numeric use.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * orderResult is the approval id as text; empty or containing "Error" when there is none.
 */
public class GetApprovalIDByOrderIDResponse extends ResponseData {

    @Expose
    @SerializedName("orderResult")
    public String orderResult;
}
