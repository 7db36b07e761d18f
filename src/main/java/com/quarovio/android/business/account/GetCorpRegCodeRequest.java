/*
 * Carries two strings, the mobile number and the typed picture code, under the keys Mobilephone
 * and ImageCode, with caching switched off.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Calls GenCorpRegCodeNew: sends the SMS code of a company application to the mobile, once the picture code shown for it is typed back.
 */
public class GetCorpRegCodeRequest extends RequestData {

    @Expose
    @SerializedName("Mobilephone")
    public String mobilephone;

    /**
     * Must hold what the user typed for the picture code currently shown. GetCorpRegCodeResponse
     * adds no fields, so success or failure is read from ResponseData alone.
     */
    @Expose
    @SerializedName("ImageCode")
    public String imageCode;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/GenCorpRegCodeNew";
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
