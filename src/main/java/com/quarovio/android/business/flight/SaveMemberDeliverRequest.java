/*
 * Request body that saves either a company contact person, made up of CorpID, ContactID, UserName
 * and Mobilephone, or a delivery address carried in deliver. It is sent to the
 * "_1_5/SaveMemberDeliver" interface of the flight business with caching off.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Saves a contact person of the company (ContactID 0 adds one), or, when Deliver is set, a
 * delivery address of the user (AddID 0 adds one).
 */
public class SaveMemberDeliverRequest extends RequestData {

    /**
     * These field names are capitalised like their JSON keys, unlike deliver, so code that sets
     * them must use these exact names.
     */
    @Expose
    @SerializedName("CorpID")
    public int CorpID;

    /**
     * An int field starts at 0, so a request built without setting ContactID asks for a new
     * contact rather than editing one.
     */
    @Expose
    @SerializedName("ContactID")
    public int ContactID;

    @Expose
    @SerializedName("UserName")
    public String UserName;

    @Expose
    @SerializedName("Mobilephone")
    public String Mobilephone;

    /**
     * Holds a CommonDeliveryAddressModel; leave it null when saving a contact.
     */
    @Expose
    @SerializedName("Deliver")
    public CommonDeliveryAddressModel deliver;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/SaveMemberDeliver";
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
