/*
 * Asks whether booking for the listed travellers needs approval, for a given company, fee type and
 * cost center. The request goes as an account request to CheckApproval under _1_5, alongside the
 * cost-center lookups, and is never marked for caching.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.business.account.CustomerModel;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Checks whether an order of these travellers needs approval, and by whom.
 */
public class CheckApprovalRequest extends RequestData {

    @Expose
    @SerializedName("CorpId")
    public int corpId;

    @Expose
    @SerializedName("Feetype")
    public int feetype;

    @Expose
    @SerializedName("CostCenterId")
    public int costCenterId;

    @Expose
    @SerializedName("CostCenterType")
    public int costCenterType;

    @Expose
    @SerializedName("CreatUID")
    public String creatUID;

    /**
     * Serialized as a JSON array of CustomerModel objects. If the array is null, a default Gson
     * leaves the key out, since it omits null fields unless serializeNulls is set.
     */
    @Expose
    @SerializedName("ApprovalCustomers")
    public CustomerModel[] approvalCustomers;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/CheckApproval";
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
