/*
 * The two flags are primitive booleans, so a missing HasMobile or HasPayPwd reads as false;
 * receiveMobile stays null when ReceiveMobile is absent.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * State of the corporation pay account.
 */
public class GetCorpPayInfoResponse extends ResponseData {

    @Expose
    @SerializedName("HasMobile")
    public boolean hasMobile;

    @Expose
    @SerializedName("ReceiveMobile")
    public String receiveMobile;

    @Expose
    @SerializedName("HasPayPwd")
    public boolean hasPayPwd;
}
