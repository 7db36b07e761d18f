package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A flight approval of the to-do list; passed as the "model" extra.
 */
public class ApprovalItemModel implements Serializable {

    @Expose
    @SerializedName("approvalID")
    public int approvalID;

    /* one order per trip leg */
    @Expose
    @SerializedName("approvalOrderList")
    public ArrayList<ApprovalOrderItemModel> approvalOrderList;
}
