/*
 * Names one pending approver by uid and display name.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An approver the approval is waiting on.
 */
public class ApprovalUser implements Serializable {

    /**
     * The JSON key starts with a capital A and must match exactly.
     */
    @Expose
    @SerializedName("ApprovalUID")
    public String ApprovalUID;

    @Expose
    @SerializedName("approvalName")
    public String approvalName;
}
