/*
 * Paged staff search for one corporation: the caller sets corpId, pageSize, pageNumber and an
 * optional keyword, and each call goes out uncached under the account business type.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

public class GetCorpStuffRequest extends RequestData {

    @Expose
    @SerializedName("CorpID")
    public int corpId;

    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Expose
    @SerializedName("PageNumber")
    public int pageNumber;

    /**
     * Starts as an empty string, so with Gson's default skipping of nulls the keys field is still
     * sent when no keyword is set.
     */
    @Expose
    @SerializedName("keys")
    public String keyWord = "";

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/GetCorpStaff";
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
