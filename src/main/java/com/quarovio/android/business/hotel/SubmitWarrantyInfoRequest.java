/*
 * Guarantee request sent as a hotel business call to _1_3/SubmitWarrantyInfo, with caching off. It
 * ties a CreditCardInfoModel to an order through a string orderId, the same type
 * SubmitHotelOrderResponse returns. Its reply, SubmitWarrantyInfoResponse, has no fields, so
 * success shows only in the base result.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;
import com.quarovio.android.hotel.model.CreditCardInfoModel;

/**
 * Guarantees an existing hotel order with an encrypted credit card.
 */
public class SubmitWarrantyInfoRequest extends RequestData {

    @Expose
    @SerializedName("OrderID")
    public String orderId;

    @Expose
    @SerializedName("CreditCard")
    public CreditCardInfoModel creditCard;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/SubmitWarrantyInfo";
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
