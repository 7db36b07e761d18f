/*
 * Gson sets htlDisplayPay from the reply's HtlDisplayPay; as a primitive boolean, it reads false
 * when that key is absent.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * Corporation settings; htlDisplayPay sets the hotel prepay preference.
 */
public class GetCorpInfoResponse extends ResponseData {

    @Expose
    @SerializedName("HtlDisplayPay")
    public boolean htlDisplayPay;
}
