/*
 * Gson reads full train order models into items, which is null when the key is missing.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Full train orders; also the answer to the not-yet-travelled query.
 */
public class GetTrainOrdersResponse extends ResponseData {

    @Expose
    @SerializedName("Items")
    public ArrayList<TrainOrderItemModel> items;
}
