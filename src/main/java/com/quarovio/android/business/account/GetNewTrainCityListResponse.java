/*
 * Train city list reply read from the Citys key into TrainCityModel entries; the list stays null
 * until a reply fills it.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.business.train.TrainCityModel;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

public class GetNewTrainCityListResponse extends ResponseData {

    @Expose
    @SerializedName("Citys")
    public ArrayList<TrainCityModel> list;
}
