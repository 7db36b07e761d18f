/*
 * Asks for the latest company announcements, carrying a single Maxsize number. It goes to
 * _1_1/ShowAnnouncement with no business type and no caching.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for the latest company announcements.
 */
public class ShowAnnouncementRequest extends RequestData {

    /**
     * An int, so an unset field still sends Maxsize as 0 rather than leaving the key out as a null
     * string would.
     */
    @Expose
    @SerializedName("Maxsize")
    public int maxsize;

    @Override
    public BusinessEnum getBusinessType() {
        // common_1_1 belongs to no business type.
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/ShowAnnouncement";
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
