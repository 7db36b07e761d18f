/*
 * Order-submission body sent as a hotel business call to _1_4/SubmitOrder, with caching off. This
 * interface uses a different version prefix from the _1_3 calls beside it. Gson writes each field
 * under its SerializedName key, so a Java field can be renamed without changing the JSON, while
 * the keys themselves must stay exactly as they are.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;
import com.quarovio.android.hotel.model.CreditCardInfoModel;

import java.util.ArrayList;

/**
 * New hotel order: the room policy, stay, guests, contact, trip reason and remarks, and for a
 * guaranteed room the encrypted credit card.
 */
public class SubmitHotelOrderRequest extends RequestData {

    @Expose
    @SerializedName("HotelId")
    public int hotelId;

    @Expose
    @SerializedName("CityId")
    public int cityId;

    @Expose
    @SerializedName("ComeDate")
    public String comeDate;

    @Expose
    @SerializedName("LeaveDate")
    public String leaveDate;

    @Expose
    @SerializedName("RoomTypeId")
    public String roomTypeId;

    @Expose
    @SerializedName("OTAType")
    public int otaType;

    @Expose
    @SerializedName("OTAPolicyID")
    public String otaPolicyId;

    /**
     * roomNumber counts rooms and guests is a separate list, so nothing here ties the two counts
     * together.
     */
    @Expose
    @SerializedName("RoomNumber")
    public int roomNumber;

    /**
     * guests holds HotelOrderGuest entries that Gson nests as a JSON array. A null list is left
     * out unless nulls are serialised.
     */
    @Expose
    @SerializedName("Guests")
    public ArrayList<HotelOrderGuest> guests;

    @Expose
    @SerializedName("ContactName")
    public String contactName;

    @Expose
    @SerializedName("ContactMobile")
    public String contactMobile;

    @Expose
    @SerializedName("ArrivedAt")
    public String arrivedAt;

    @Expose
    @SerializedName("SpecialRequies")
    public String specialRequies;

    @Expose
    @SerializedName("ReasonCode")
    public String reasonCode;

    @Expose
    @SerializedName("TravelReason")
    public String travelReason;

    @Expose
    @SerializedName("TravelReasonRemark")
    public String travelReasonRemark;

    @Expose
    @SerializedName("MoreRemarkOne")
    public String moreRemarkOne;

    @Expose
    @SerializedName("MoreRemarkTwo")
    public String moreRemarkTwo;

    @Expose
    @SerializedName("MoreRemarkThree")
    public String moreRemarkThree;

    /**
     * "PUB" for a business trip, "OWN" for a private one.
     */
    @Expose
    @SerializedName("FeeType")
    public String feeType;

    /**
     * policyID and policyUID are both plain strings sent as given, and nothing here checks that
     * they belong together.
     */
    @Expose
    @SerializedName("PolicyID")
    public String policyID;

    @Expose
    @SerializedName("PolicyUID")
    public String policyUID;

    @Expose
    @SerializedName("IsPrePay")
    public boolean isPrePay;

    @Expose
    @SerializedName("IsApproval")
    public boolean isApproval;

    /**
     * creditCard nests a CreditCardInfoModel object. Any encryption of the card happens before the
     * field is set, since this class does none.
     */
    @Expose
    @SerializedName("CreditCard")
    public CreditCardInfoModel creditCard;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/SubmitOrder";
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
