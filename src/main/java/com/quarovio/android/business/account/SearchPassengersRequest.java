/*
 * Sends a corporation id, page size, page number and keyword under capitalized keys to the
 * SearchPassengersByPage interface, with caching switched off.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Paged search of saved passengers.
 */
public class SearchPassengersRequest extends RequestData {

    @Expose
    @SerializedName("CorpID")
    public int corpId;

    /**
     * Both paging values are ints, so unset ones go out as 0; nothing here checks their range.
     */
    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Expose
    @SerializedName("PageNumber")
    public int pageNumber;

    /**
     * The search text travels as typed. Unless Gson is set to write nulls, a null keyword is left
     * out of the body.
     */
    @Expose
    @SerializedName("KeyWord")
    public String keyWord;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/SearchPassengersByPage";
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
