package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A push message, read from the pushed JSON text.
 */
public class YunBarPushModel implements Serializable {

    /** 1001-1006 flight order, 2001-2003 hotel order, 3001-3003 train order, 4006 taxi, 6001-6004 approval */
    @Expose
    @SerializedName("Action")
    public int action;

    /** order or approval id */
    @Expose
    @SerializedName("InfoId")
    public String infoId;

    /** text shown */
    @Expose
    @SerializedName("Alert")
    public String alert;
}
