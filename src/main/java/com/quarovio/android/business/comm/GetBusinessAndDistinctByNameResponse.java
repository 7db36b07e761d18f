/*
 * Gson model of the name lookup, split into two lists of GetBusinessAndDistinctList, one for
 * districts and one for business areas; each is null if the reply lacks its key.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Reply to GetBusinessAndDistinctByNameRequest; kept whole in the memory cache.
 */
public class GetBusinessAndDistinctByNameResponse extends ResponseData {

    @Expose
    @SerializedName("Districts")
    public ArrayList<GetBusinessAndDistinctList> districts;

    @Expose
    @SerializedName("BusinessAreas")
    public ArrayList<GetBusinessAndDistinctList> businessAreas;
}
