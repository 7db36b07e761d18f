/*
 * Asks for the newest app version published on a channel. It posts only the Channel string to
 * _1_1/GetAppVersion, names no business type and asks for no caching.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the latest app version of a channel.
 */
public class GetAppVersionRequest extends RequestData {

    /**
     * Left null, a default Gson omits the Channel key entirely rather than sending null.
     */
    @Expose
    @SerializedName("Channel")
    public String channel;

    @Override
    public BusinessEnum getBusinessType() {
        // common_1_1 belongs to no business type.
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetAppVersion";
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
