/*
 * Gson-mapped wrapper whose only field is filled from a JSON "Banks" array of bank entries.
 */
package com.quarovio.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBanksListModel implements Serializable {
    @Expose
    @SerializedName("Banks")
    public ArrayList<HotelBankModel> banks;
}
