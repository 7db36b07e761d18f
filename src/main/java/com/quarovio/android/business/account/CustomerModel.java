/*
 * Holds one passenger of an approval order with a cost center id, a list type, a uid and the
 * isOutOfLine flag.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A passenger of an approval check, with its cost center.
 */
public class CustomerModel implements Serializable {

    @Expose
    @SerializedName("customerName")
    public String customerName;

    @Expose
    @SerializedName("costCenterId")
    public int costCenterId;

    /**
     * Only this key starts with a capital, and the Java field keeps that capital too.
     */
    @Expose
    @SerializedName("CostCenterListType")
    public int CostCenterListType;

    @Expose
    @SerializedName("customerUID")
    public String customerUID;

    @Expose
    @SerializedName("isOutOfLine")
    public boolean isOutOfLine;
}
