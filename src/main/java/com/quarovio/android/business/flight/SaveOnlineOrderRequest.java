/*
 * Request body that books a flight order in one call. It bundles the search that led to the
 * booking (cities, dates, one way or round trip), the chosen routes as OrderFlightModel, the
 * passengers and contacts, remarks, fee and booking type, payment, delivery, policy, and approval
 * and cost-centre data. Gson writes each field under its JSON key, and the overrides send the body
 * to "_1_5/NewSaveOnlineOrder1_2" of the flight business with caching off.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.business.comm.CheckApprovalCostCenterModel;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

import java.util.ArrayList;

/**
 * Books a flight order: routes, passengers, contacts, delivery, payment and approval.
 */
public class SaveOnlineOrderRequest extends RequestData {

    @Expose
    @SerializedName("OATravelApplyOrder")
    public String oATravelApplyOrder;

    /**
     * The approval flag is sent as a JSON boolean beside the int approval and cost-centre ids,
     * which go as 0 when they are not set.
     */
    @Expose
    @SerializedName("IsApproval")
    public boolean isApproval;

    @Expose
    @SerializedName("ApprovalCostID")
    public int approvalCostID;

    @Expose
    @SerializedName("CostCenterType")
    public int costCenterType;

    @Expose
    @SerializedName("CostCenterId")
    public int costCenterId;

    /**
     * CheckApprovalCostCenterModel entries are written in array order.
     */
    @Expose
    @SerializedName("ApprovalCustomers")
    public CheckApprovalCostCenterModel[] approvalCustomers;

    /** "1" when a boarding check is wanted */
    @Expose
    @SerializedName("BoardingCheck")
    public String boardingCheck;

    /** {city name, code, code} */
    @Expose
    @SerializedName("DepartCity1")
    public String[] departCity1;

    @Expose
    @SerializedName("ArriveCity1")
    public String[] arriveCity1;

    /**
     * This is the first leg's date; DepartCity2, ArriveCity2 and DepartDate2 repeat the same set
     * of fields for a second leg.
     */
    @Expose
    @SerializedName("DepartDate1")
    public String departDate1;

    @Expose
    @SerializedName("DepartCity2")
    public String[] departCity2;

    @Expose
    @SerializedName("ArriveCity2")
    public String[] arriveCity2;

    @Expose
    @SerializedName("DepartDate2")
    public String departDate2;

    /** "S" one way, "D" round trip */
    @Expose
    @SerializedName("SearchType")
    public String searchType;

    /**
     * The first chosen route; secRoute holds a second one, and both are OrderFlightModel.
     */
    @Expose
    @SerializedName("FirstRoute")
    public OrderFlightModel firstRoute;

    @Expose
    @SerializedName("SecRoute")
    public OrderFlightModel secRoute;

    @Expose
    @SerializedName("ClassType")
    public String classType;

    /**
     * The count is a separate int, and nothing in this class keeps it equal to the size of
     * passengers.
     */
    @Expose
    @SerializedName("PassengerQuantity")
    public int passengerQuantity;

    @Expose
    @SerializedName("PassengerType")
    public String passengerType;

    /**
     * There are three remark slots and three note slots, each plain text under its own key; the
     * "NoteTooLTip" spelling must stay as it is to match the JSON.
     */
    @Expose
    @SerializedName("MoreRemarkOne")
    public String moreRemarkOne;

    @Expose
    @SerializedName("MoreRemarkTwo")
    public String moreRemarkTwo;

    @Expose
    @SerializedName("MoreRemarkThree")
    public String moreRemarkThree;

    @Expose
    @SerializedName("NoteTooLTipOne")
    public String noteTooLTipOne;

    @Expose
    @SerializedName("NoteTooLTipTwo")
    public String noteTooLTipTwo;

    @Expose
    @SerializedName("NoteTooLTipThree")
    public String noteTooLTipThree;

    /** "PUB" or "OWN" */
    @Expose
    @SerializedName("FeeType")
    public String feeType;

    /** "self" or "other" */
    @Expose
    @SerializedName("BookingType")
    public String bookingType;

    /**
     * The travel reason is sent as a code plus free text.
     */
    @Expose
    @SerializedName("TravelReasonCode")
    public String travelReasonCode;

    @Expose
    @SerializedName("TravelReasonRemark")
    public String travelReasonRemark;

    /**
     * FlightPassenger entries are written in list order.
     */
    @Expose
    @SerializedName("Passengers")
    public ArrayList<FlightPassenger> passengers;

    @Expose
    @SerializedName("Contacts")
    public ArrayList<FlightContactModel> contacts;

    @Expose
    @SerializedName("Addition")
    public String addition;

    /**
     * Both payment fields are plain text.
     */
    @Expose
    @SerializedName("PayType")
    public String payType;

    @Expose
    @SerializedName("HaoBaiPayWay")
    public String haoBaiPayWay;

    /**
     * Despite its name, this carries a whole FlightDeliveryModel object rather than a type code.
     */
    @Expose
    @SerializedName("DeliveryType")
    public FlightDeliveryModel deliveryType;

    /**
     * The policy is sent twice, as the int policyID and as the text policyUID.
     */
    @Expose
    @SerializedName("PolicyID")
    public int policyID;

    @Expose
    @SerializedName("PolicyUID")
    public String policyUID;

    @Expose
    @SerializedName("MailCode")
    public int mailCode;

    /**
     * The field and its key are both "UID" and hold text, while corpID is an int.
     */
    @Expose
    @SerializedName("UID")
    public String UID;

    @Expose
    @SerializedName("CorpID")
    public int corpID;

    @Expose
    @SerializedName("DeviceId")
    public String deviceId;

    /** 0 once the user confirmed error 506 */
    @Expose
    @SerializedName("CheckPers")
    public int checkPers;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/NewSaveOnlineOrder1_2";
    }

    /**
     * Returns false, so a booking is not served from a cache.
     */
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
