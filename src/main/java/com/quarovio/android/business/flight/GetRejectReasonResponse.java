/*
 * Carries the rejection reason texts from the server, read by Gson from the "ReasonList" key into
 * a list of strings.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Rejection reasons.
 */
public class GetRejectReasonResponse extends ResponseData {

    /**
     * Stays null when the JSON has no "ReasonList" key.
     */
    @Expose
    @SerializedName("ReasonList")
    public ArrayList<String> reasonList;
}
