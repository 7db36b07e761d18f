/*
 * Gson maps the reply's Data object onto a single GetBanksListModel rather than a list, and the
 * field stays null if Data is missing.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;
import com.quarovio.android.hotel.model.GetBanksListModel;

/**
 * Banks whose credit cards can guarantee a hotel order.
 */
public class GetLongCooperativeBanksResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public GetBanksListModel data;
}
