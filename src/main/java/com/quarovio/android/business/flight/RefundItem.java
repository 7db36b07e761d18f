/*
 * Holds one passenger name of a refund record, read from "PName"; RefundModel keeps a list of
 * these.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A passenger of a refund record.
 */
public class RefundItem implements Serializable {

    @Expose
    @SerializedName("PName")
    public String PName;
}
