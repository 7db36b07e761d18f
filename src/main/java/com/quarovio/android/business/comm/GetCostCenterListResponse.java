/*
 * Gson model that reads the Maps object into a HashMap of GetCostCenterModel arrays.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.HashMap;

/**
 * Cost centers by user UID.
 */
public class GetCostCenterListResponse extends ResponseData {

    /**
     * A UID missing from the reply gives null from get, not an empty array.
     */
    @Expose
    @SerializedName("Maps")
    public HashMap<String, GetCostCenterModel[]> maps;
}
