/*
 * Gson wrapper whose ModelCenterResult object holds GetCostCenterModel entries, the same model
 * that GetCostCenterListResponse holds per user.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Company cost centers, in modelCenterResult.
 */
public class GetPublicCorpCostCenterInfoResponse extends ResponseData {

    /**
     * Null when the key is absent, so check it before reaching costCenterModels.
     */
    @Expose
    @SerializedName("ModelCenterResult")
    public ModelCenterResult modelCenterResult;

    /**
     * The cost centers.
     */
    public static class ModelCenterResult implements Serializable {

        @Expose
        @SerializedName("CostCenterModels")
        public ArrayList<GetCostCenterModel> costCenterModels;
    }
}
