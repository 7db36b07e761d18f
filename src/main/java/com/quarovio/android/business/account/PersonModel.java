/*
 * Maps one person record from the JSON keys named in @SerializedName and also carries client-side
 * state: the chosen card, cost center, insurance and list-display flags. The annotated fields come
 * from the server, and the plain ones below are set locally. Primitive fields read 0 or false when
 * their key is absent, and object fields stay null.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.business.comm.GetCostCenterModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 出行人: an employee or saved passenger. isTitle rows are the A-Z section headers of lists.
 */
public class PersonModel implements Serializable {

    @Expose
    @SerializedName("PassengerID")
    public int passengerId;

    /**
     * Held as a String under the key UID, unlike passengerId, which is an int.
     */
    @Expose
    @SerializedName("UID")
    public String uId;

    @Expose
    @SerializedName("CorpUID")
    public String corpUID;

    @Expose
    @SerializedName("IsEmployee")
    public boolean isEmployee;

    @Expose
    @SerializedName("UserName")
    public String userName;

    @Expose
    @SerializedName("FullENName")
    public String fullENName;

    @Expose
    @SerializedName("FirstName")
    public String firstName;

    @Expose
    @SerializedName("MiddleName")
    public String middleName;

    @Expose
    @SerializedName("LastName")
    public String lastName;

    @Expose
    @SerializedName("Gender")
    public String gender;

    @Expose
    @SerializedName("Birthday")
    public String birthday;

    @Expose
    @SerializedName("Country")
    public String country;

    @Expose
    @SerializedName("Mobile")
    public String mobile;

    @Expose
    @SerializedName("Email")
    public String email;

    /* "0": no SMS to send */
    @Expose
    @SerializedName("IsSend")
    public String isSend;

    @Expose
    @SerializedName("CardList")
    public ArrayList<IDCardModel> cardList;

    @Expose
    @SerializedName("DeptName")
    public String deptName;

    @Expose
    @SerializedName("DefaultCostCenter")
    public int defaultCostCenter;

    @Expose
    @SerializedName("PolicyID")
    public int policyId;

    @Expose
    @SerializedName("PolicyName")
    public String policyName;

    @Expose
    @SerializedName("ApprovalType")
    public int approvalType;

    @Expose
    @SerializedName("OrderRange")
    public int orderRange;

    /**
     * These rule flags come as Strings, not booleans, so compare their text; FltDiscountRC beside
     * them is an int.
     */
    @Expose
    @SerializedName("IsNeedFltRC")
    public String isNeedFltRC;

    @Expose
    @SerializedName("InsuranceRc")
    public String insuranceRc;

    @Expose
    @SerializedName("HotelRC")
    public String hotelRC;

    @Expose
    @SerializedName("FltPreBookDays")
    public int fltPreBookDays;

    @Expose
    @SerializedName("FltDiscountRC")
    public int fltDiscountRC;

    public String flightPolicyDesc;

    public String hotelPolicyDesc;

    public String trainPolicyDesc;

    /* name typed on the order form */
    public String applyUserName;

    public boolean isUserCNName;

    public IDCardModel mSelectedCard;

    public boolean isSendSMS;

    public boolean isHotelSendMessage;

    public GetInsuranceModel insurance;

    public CostCenterSelectItem costCenter;

    public int costId;

    public GetCostCenterModel costCenterModel;

    public GetCostCenterModel[] getCostCenterModels;

    public boolean isTitle;

    public String nameFirstLetter;

    public boolean hasColor;

    public boolean isEmployeeList;

    /**
     * An int rather than a boolean, so it can hold more than two states; it starts at 0.
     */
    public int isLoading;
}
