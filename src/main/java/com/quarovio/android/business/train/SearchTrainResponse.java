/*
 * Response body for the train-list search. Gson maps the trains, the departure and arrival station
 * name lists and the two fees from the matching JSON keys.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Trains between two cities, the station names to filter them by and the fees per ticket.
 */
public class SearchTrainResponse extends ResponseData {

    @Expose
    @SerializedName("Trains")
    public ArrayList<TrainListModel> trains;

    @Expose
    @SerializedName("DepStations")
    public ArrayList<String> depStations;

    @Expose
    @SerializedName("ArrStations")
    public ArrayList<String> arrStations;

    /**
     * The plain service fee arrives as a number and defaults to 0 when absent, while the corporate
     * fee below is kept as text.
     */
    @Expose
    @SerializedName("ServiceFee")
    public float serviceFee;

    @Expose
    @SerializedName("CorpServiceFee")
    public String corpServiceFee;
}
