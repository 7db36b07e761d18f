package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A flight approval of the to-do list: the approval with its orders; passed as the "model" extra.
 */
public class ApprovalItemModel extends ApprovalDTO implements Serializable {

    /* one order per trip leg */
    @Expose
    @SerializedName("approvalOrderList")
    public ArrayList<ApprovalOrderItemModel> approvalOrderList;
}
