/*
 * Gson writes one refund entry as PName and PCardNo inside the RefundList of PortionRefundRequest.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Passenger whose ticket is refunded, by name and card number.
 */
public class PortionRefundTrain implements Serializable {

    @Expose
    @SerializedName("PName")
    public String pName;

    @Expose
    @SerializedName("PCardNo")
    public String pCardNo;
}
