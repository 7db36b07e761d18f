/*
 * Response body for the stop lookup. Gson fills the stations list from "Stations", keeping the
 * order the server sends.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Stops of one train in running order.
 */
public class SearchCheciResponse extends ResponseData {

    @Expose
    @SerializedName("Stations")
    public ArrayList<StopInfoModel> stations;
}
