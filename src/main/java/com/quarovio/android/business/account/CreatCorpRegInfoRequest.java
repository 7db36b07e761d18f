/*
 * Sends the company name and the applicant's name, mobile, email and a code to
 * _1_4/CreateCorpRegInfo. The reply holds only ResponseData fields.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Calls CreateCorpRegInfo: applies for a company account.
 */
public class CreatCorpRegInfoRequest extends RequestData {

    @Expose
    @SerializedName("CorpName")
    public String corpName;

    @Expose
    @SerializedName("UserName")
    public String userName;

    /**
     * The key Mobilephone keeps a lower-case p, as in ContactModel.
     */
    @Expose
    @SerializedName("Mobilephone")
    public String mobilephone;

    @Expose
    @SerializedName("Email")
    public String email;

    /**
     * The code is passed through as text, and this class doesn't check its form.
     */
    @Expose
    @SerializedName("Code")
    public String code;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/CreateCorpRegInfo";
    }

    /**
     * isNeedCache is false and the key is null, as in the other account writes.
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
