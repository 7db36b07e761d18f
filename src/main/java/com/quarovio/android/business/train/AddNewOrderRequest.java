/*
 * Builds the train booking that Gson writes for the add-order endpoint. The route, the contact and
 * the passengers are nested models serialized inside this object, and the policy, reason code,
 * remark and cost-centre strings sit beside them. IsIntercepted is a primitive boolean, so it is
 * always sent, as false when unset. The overrides give the train business type and the endpoint
 * name, and ask for no caching.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

import java.util.ArrayList;

/**
 * New train order: the route and seat, passengers, contact, trip reason, remarks, policy and,
 * for an approval order, the cost centre.
 */
public class AddNewOrderRequest extends RequestData {

    /**
     * Station name, then its pinyin.
     */
    @Expose
    @SerializedName("DepartCity")
    public String[] departCity;

    /**
     * Station name, then its pinyin.
     */
    @Expose
    @SerializedName("ArriveCity")
    public String[] arriveCity;

    /**
     * The date is a plain string; its format is up to the caller and is not checked here.
     */
    @Expose
    @SerializedName("DepartDate")
    public String departDate;

    @Expose
    @SerializedName("TravelCode")
    public String travelCode;

    @Expose
    @SerializedName("TravelRemark")
    public String travelRemark;

    /**
     * "PUB" for a business trip, "OWN" for a private one.
     */
    @Expose
    @SerializedName("FeeType")
    public String feeType;

    /**
     * Both policy ids are sent as given; under Gson's default settings a null id leaves its key
     * out.
     */
    @Expose
    @SerializedName("PolicyID")
    public String policyID;

    @Expose
    @SerializedName("PolicyUID")
    public String policyUID;

    /**
     * "self" or "other".
     */
    @Expose
    @SerializedName("BookingType")
    public String bookingType;

    @Expose
    @SerializedName("Contactor")
    public TrainOrderContactor contactor;

    /**
     * Route and contactor are written as nested objects under these keys, and a null one is left
     * out.
     */
    @Expose
    @SerializedName("Route")
    public TrainOrderRoute route;

    /**
     * Reason code for a seat outside the travel policy.
     */
    @Expose
    @SerializedName("RCCode1")
    public String rCCode1;

    /**
     * A null list is left out by default, while an empty list goes out as [].
     */
    @Expose
    @SerializedName("Passengers")
    public ArrayList<TrainPassengerModel> passengers;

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

    /**
     * Under Gson's default settings these keys are sent only when non-null, so an order that is
     * not an approval order can leave them unset.
     */
    @Expose
    @SerializedName("ApprovalCostID")
    public String approvalCostID;

    @Expose
    @SerializedName("CostCenterType")
    public String costCenterType;

    @Expose
    @SerializedName("CostCenter")
    public String costCenter;

    /**
     * True when the order waits for approval.
     */
    @Expose
    @SerializedName("IsIntercepted")
    public boolean IsIntercepted;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        // The endpoint name comes from a TrainInterface constant rather than a literal, unlike the
        // car requests.
        return TrainInterface.API_Train_ADDNEWORDER;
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
