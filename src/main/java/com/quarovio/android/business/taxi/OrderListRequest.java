/*
 * Builds the car order list query: Gson writes the customer phone, the pay status filter, the
 * paging values, the optional order id filter and the signature, and the overrides send it
 * uncached to the list endpoint.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Asks for one page of the customer's car orders, or for the order orderIdFliter.
 */
public class OrderListRequest extends RequestData {

    @Expose
    @SerializedName("tpCustomerPhone")
    public String tpCustomerPhone;

    /**
     * This is an int, so an unset filter is still sent, as 0, rather than left out.
     */
    @Expose
    @SerializedName("orderPayStatus")
    public int orderPayStatus;

    /**
     * The paging ints are always written, 0 when unset, so the caller sets pageIndex and pageSize
     * for each page.
     */
    @Expose
    @SerializedName("pageIndex")
    public int pageIndex;

    @Expose
    @SerializedName("pageSize")
    public int pageSize;

    /**
     * Leave it null to ask for a page; Gson drops null fields by default, so the key is then
     * absent.
     */
    @Expose
    @SerializedName("orderIdFliter")
    public String orderIdFliter;

    @Expose
    @SerializedName("sig")
    public String sig;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "SpecialCar_1_3/OrderList";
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
