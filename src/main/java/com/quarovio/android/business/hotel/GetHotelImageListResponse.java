/*
 * Wraps one picture page: Gson reads the "Data" object into a GetHotelImageListData, which can
 * then be parcelled.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * One page of hotel pictures.
 */
public class GetHotelImageListResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public GetHotelImageListData data;
}
