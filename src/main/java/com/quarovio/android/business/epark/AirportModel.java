/*
 * Gson model of one airport, as found in CityModel.airports: its name, the charge text and a list
 * of TerminalsModel entries.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An airport with parking service, its terminals and its charges.
 */
public class AirportModel implements Serializable {

    @Expose
    @SerializedName("airportName")
    public String airportName;

    /**
     * Charge rules shown to the traveller.
     */
    @Expose
    @SerializedName("chargeMessage")
    public String chargeMessage;

    /**
     * Null rather than empty if the reply has no terminals key.
     */
    @Expose
    @SerializedName("terminals")
    public ArrayList<TerminalsModel> terminals;
}
