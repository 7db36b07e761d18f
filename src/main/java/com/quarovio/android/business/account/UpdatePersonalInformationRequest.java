/*
 * Sends uid with the profile fields under lower-case keys to the UpdatePersonalInformation
 * interface, with caching switched off.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * Updates the user's own profile: names, e-mail, gender and birthday.
 */
public class UpdatePersonalInformationRequest extends RequestData {

    @Expose
    @SerializedName("uid")
    public String uid;

    /**
     * The name is split into first, middle and last, each sent under its own key.
     */
    @Expose
    @SerializedName("firstName")
    public String firstName;

    @Expose
    @SerializedName("middleName")
    public String middleName;

    @Expose
    @SerializedName("lastName")
    public String lastName;

    @Expose
    @SerializedName("email")
    public String email;

    /**
     * gender and birthday are plain Strings sent as given, and nothing here checks their format.
     * Unless Gson is set to write nulls, any field left null is omitted from the body, so only the
     * set fields go out.
     */
    @Expose
    @SerializedName("gender")
    public String gender;

    @Expose
    @SerializedName("birthday")
    public String birthday;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/UpdatePersonalInformation";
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
