/*
 * Sends the corporation id under CorpID to the GetCorpNoteToolTip interface with caching off. The
 * class holds nothing beyond that id and the routing overrides.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Fetches the titles of the corporation's three order remarks.
 */
public class GetCorpNoteToolTipRequest extends RequestData {

    /**
     * Left unset, it goes out as 0.
     */
    @Expose
    @SerializedName("CorpID")
    public int corpId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/GetCorpNoteToolTip";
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
