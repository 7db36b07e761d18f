/*
 * Registers a user's push alias and topic, posting uid, alias and topic as an account request to
 * its _1_3 interface, with no caching.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Registers the push alias and topic of a user.
 */
public class RegisterClientRequest extends RequestData {

    /**
     * A default Gson drops any of the three strings that is null, so the body then lacks that key.
     */
    @Expose
    @SerializedName("UID")
    public String uid;

    @Expose
    @SerializedName("Alias")
    public String alias;

    @Expose
    @SerializedName("Topic")
    public String topic;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/YunBaRegisterClient";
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
