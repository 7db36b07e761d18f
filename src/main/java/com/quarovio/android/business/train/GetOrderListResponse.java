/*
 * Gson reads one page of short train order rows and the page count; a missing Items key leaves
 * null, not an empty list.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * One page of train order rows and the page count.
 */
public class GetOrderListResponse extends ResponseData {

    @Expose
    @SerializedName("Items")
    public ArrayList<TrainOrderListItemModel> items;

    @Expose
    @SerializedName("Pages")
    public int pages;
}
