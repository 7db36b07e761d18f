/*
 * Gson model of the logged-in user's profile: names and contacts, identity cards, company,
 * department and policy, plus integer flags for approval, access and corporate payment. Each field
 * is filled from the JSON key in its @SerializedName. A Java field can therefore be renamed
 * freely, but the annotation text must match the reply's key exactly.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * The logged-in user, kept by CacheManager.
 */
public class UserInfoResponse extends ResponseData {

    @Expose
    @SerializedName("UID")
    public String uid;

    @Expose
    @SerializedName("UserName")
    public String userName;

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
    @SerializedName("UserEmail")
    public String userEmail;

    /**
     * Null, not an empty list, when the reply has no CardList key, so check it before iterating.
     */
    @Expose
    @SerializedName("CardList")
    public ArrayList<IDCardModel> cardList;

    /**
     * A missing CorpID leaves 0, which can't be told apart from a real 0; the same holds for every
     * int field below.
     */
    @Expose
    @SerializedName("CorpID")
    public int corpID;

    @Expose
    @SerializedName("CorpName")
    public String corpName;

    /* Base64 image */
    @Expose
    @SerializedName("Logo")
    public String logo;

    @Expose
    @SerializedName("DeptName")
    public String deptName;

    @Expose
    @SerializedName("PolicyID")
    public int policyID;

    @Expose
    @SerializedName("PolicyName")
    public String policyName;

    /**
     * An int here, while CheckApprovalCostCenterModel reads a key of the same name as a String, so
     * comparing the two needs a conversion.
     */
    @Expose
    @SerializedName("ApprovalType")
    public int approvalType;

    @Expose
    @SerializedName("DefaultCostCenter")
    public int defaultCostCenter;

    @Expose
    @SerializedName("OrderRange")
    public int orderRange;

    /**
     * Held as text rather than a boolean, so test it with string comparison.
     */
    @Expose
    @SerializedName("IsFltNeedRC")
    public String isFltNeedRC;

    @Expose
    @SerializedName("Insurance")
    public String insurance;

    /* 1 may edit employees */
    @Expose
    @SerializedName("AccessLevel")
    public int accessLevel;

    @Expose
    @SerializedName("BoardingCheck")
    public int boardingCheck;

    @Expose
    @SerializedName("SourceFlag")
    public int sourceFlag;

    @Expose
    @SerializedName("CanUserCorpPay")
    public int canUserCorpPay;

    @Expose
    @SerializedName("FCanUseCorpPay")
    public int fCanUseCorpPay;

    @Expose
    @SerializedName("HCanUseCorpPay")
    public int hCanUseCorpPay;

    @Expose
    @SerializedName("TCanUseCorpPay")
    public int tCanUseCorpPay;

    @Expose
    @SerializedName("ZcUseCorpPay")
    public int zcUseCorpPay;
}
