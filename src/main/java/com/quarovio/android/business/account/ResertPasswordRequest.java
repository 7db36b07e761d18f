/*
 * Sends the reset token and the new password under the keys GUID and NewPassword to the
 * ResertPassword interface with caching off. ResertPasswordResponse adds no fields, so the outcome
 * is read from ResponseData alone.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Calls ResertPassword: sets a new password for the GUID that ToFindPassword returned.
 */
public class ResertPasswordRequest extends RequestData {

    /**
     * Copy this unchanged from ToFindPasswordResponse.GUID; both use the same key.
     */
    @Expose
    @SerializedName("GUID")
    public String GUID;

    @Expose
    @SerializedName("NewPassword")
    public String newPassword;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/ResertPassword";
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
