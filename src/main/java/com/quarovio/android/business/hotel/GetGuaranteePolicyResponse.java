/*
 * Guarantee answer read from JSON: amount as a float and lastCancelTime as text.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * Guarantee rule of a room: the amount held on the credit card and the last time the order can be
 * cancelled free of charge.
 */
public class GetGuaranteePolicyResponse extends ResponseData {

    @Expose
    @SerializedName("Amount")
    public float amount;

    /**
     * The time stays as unparsed text, so the caller formats or compares it.
     */
    @Expose
    @SerializedName("LastCancelTime")
    public String lastCancelTime;
}
