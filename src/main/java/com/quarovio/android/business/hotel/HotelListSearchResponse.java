/*
 * Gson fills one page of results: the Hotels array as HotelListModel entries, plus TotalPage and
 * TotalCount, which a caller compares against the pages already loaded.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * One page of hotels found, with the page and hotel counts.
 */
public class HotelListSearchResponse extends ResponseData {

    @Expose
    @SerializedName("Hotels")
    public ArrayList<HotelListModel> hotels;

    @Expose
    @SerializedName("TotalPage")
    public int totalPage;

    @Expose
    @SerializedName("TotalCount")
    public int totalCount;
}
