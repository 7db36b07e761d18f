/*
 * One log entry: a name, an operation code and a remark.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One step of an approval's log.
 */
public class ApprovalLogging implements Serializable {

    @Expose
    @SerializedName("name")
    public String name;

    /* 0 待审批, 2 驳回, 4 超时 */
    @Expose
    @SerializedName("operationType")
    public int operationType;

    /**
     * The remark stays null when the JSON leaves it out.
     */
    @Expose
    @SerializedName("remark")
    public String remark;
}
