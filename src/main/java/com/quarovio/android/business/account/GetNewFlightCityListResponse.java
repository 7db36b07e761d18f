/*
 * Flight city list reply read from the Citys key; the list has no initial value, so it stays null
 * when that key is absent.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.business.flight.FlightCityModel;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

public class GetNewFlightCityListResponse extends ResponseData {

    @Expose
    @SerializedName("Citys")
    public ArrayList<FlightCityModel> list;
}
