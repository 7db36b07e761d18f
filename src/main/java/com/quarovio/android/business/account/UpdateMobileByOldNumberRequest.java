/*
 * Sends four strings (uid, oldMobile, newMobile and code) under the same lower-case keys to the
 * UpdateMobileByOldNumber interface with caching off. UpdateMobileByOldNumberResponse adds no
 * fields, so the outcome comes from ResponseData.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Replaces the user's mobile number (oldMobile) by newMobile, proved by the SMS code sent to it.
 */
public class UpdateMobileByOldNumberRequest extends RequestData {

    @Expose
    @SerializedName("uid")
    public String uid;

    @Expose
    @SerializedName("oldMobile")
    public String oldMobile;

    @Expose
    @SerializedName("newMobile")
    public String newMobile;

    /**
     * Must be the SMS code received for this change; nothing here checks its format or length.
     */
    @Expose
    @SerializedName("code")
    public String code;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/UpdateMobileByOldNumber";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
