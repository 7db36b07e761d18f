/*
 * Carries one passenger's name, department and cost center as read from JSON, with each
 * @SerializedName fixing the wire key.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One passenger of an approval.
 */
public class ApprovalCustomer implements Serializable {

    @Expose
    @SerializedName("customerName")
    public String customerName;

    @Expose
    @SerializedName("departmentName")
    public String departmentName;

    /**
     * The cost center arrives as text, not as an id.
     */
    @Expose
    @SerializedName("costCenter")
    public String costCenter;
}
