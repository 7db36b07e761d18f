/*
 * Holds one page of order rows as HotelOrdersListModel entries, plus the total page count.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * One page of hotel order rows and the page count.
 */
public class GetHotelOrdersListResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public ArrayList<HotelOrdersListModel> data;

    /**
     * A caller can compare this count with the page it asked for to decide whether to fetch
     * another page.
     */
    @Expose
    @SerializedName("TotalPage")
    public int totalPage;
}
