/*
 * Card check sent as a hotel business call to _1_3/ValidateCreditCard, with caching off.
 * SubmitHotelOrderRequest and SubmitWarrantyInfoRequest nest a CreditCardInfoModel, but this
 * request carries the number as a plain string under CardNumber.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Checks a credit card number before it guarantees an order.
 */
public class ValidateCreditCardRequest extends RequestData {

    @Expose
    @SerializedName("CardNumber")
    public String cardNumber;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/ValidateCreditCard";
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
