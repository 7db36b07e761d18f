/*
 * Reply listing UserSupportModel entries from UserSupportList; the list has no initial value, so
 * it is null when the key is missing.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

public class GetUserAccountSupportResponse extends ResponseData {

    @Expose
    @SerializedName("UserSupportList")
    public ArrayList<UserSupportModel> supportList;
}
