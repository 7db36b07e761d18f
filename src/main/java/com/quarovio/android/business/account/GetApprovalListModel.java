/*
 * Two-level wrapper: the approvals sit at tag.approvals, and either tag or approvals stays null
 * when its key is missing from the reply.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of approvals, under "tag".
 */
public class GetApprovalListModel implements Serializable {

    @Expose
    @SerializedName("tag")
    public Tag tag;

    public static class Tag implements Serializable {

        @Expose
        @SerializedName("approvals")
        public ArrayList<ApprovalDTO> approvals;
    }
}
