/*
 * Holds the status fields every reply shares. ParkAPI's checked treats any result other than "0",
 * null included, as a failure.
 */
package com.quarovio.android.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base of every reply: result "0" is success, otherwise errorCode and errorMsg say why.
 */
public class ResponseData implements Serializable {

    @Expose
    @SerializedName("result")
    public String result;

    @Expose
    @SerializedName("errorCode")
    public String errorCode;

    @Expose
    @SerializedName("errorMsg")
    public String errorMsg;

    /**
     * Does nothing in this class; subclasses may override it.
     */
    public void clearData() {

    }
}
