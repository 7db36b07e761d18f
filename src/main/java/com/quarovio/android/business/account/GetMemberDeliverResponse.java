/*
 * Reply holding delivery addresses read from the delivers key as CommonDeliveryAddressModel
 * entries; the list starts empty, so a missing key leaves no null.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.business.flight.CommonDeliveryAddressModel;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

public class GetMemberDeliverResponse extends ResponseData {

    @Expose
    @SerializedName("delivers")
    public ArrayList<CommonDeliveryAddressModel> deliverys = new ArrayList<>();

    @Override
    public void clearData() {

    }
}
