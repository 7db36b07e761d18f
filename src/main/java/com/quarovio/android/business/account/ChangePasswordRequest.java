/*
 * Sends the login name with the old and new passwords to the account service. The three JSON keys
 * start with capitals while the Java fields don't, and @SerializedName bridges them.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Calls ChangePassword for a user who must change the password: the login name, the old and the new password.
 */
public class ChangePasswordRequest extends RequestData {

    @Expose
    @SerializedName("UserName")
    public String userName;

    @Expose
    @SerializedName("OldPassword")
    public String oldPassword;

    /**
     * This class neither hashes nor checks the passwords; they are placed in the fields as given.
     */
    @Expose
    @SerializedName("NewPassword")
    public String newPassword;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/ChangePassword";
    }

    /**
     * No caching and no request key.
     */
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
