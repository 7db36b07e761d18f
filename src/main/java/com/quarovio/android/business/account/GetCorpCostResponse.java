/*
 * Maps the reply's CostCenters array to costCenters, and each entry's SelecteItems array to its
 * selecteItems list, so items are reached as costCenters.get(i).selecteItems.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cost centers, each with its selectable items.
 */
public class GetCorpCostResponse extends ResponseData {

    @Expose
    @SerializedName("CostCenters")
    public ArrayList<CostCenter> costCenters;

    /**
     * Only the outer list is dropped; CostCenter objects still held elsewhere keep their items.
     */
    @Override
    public void clearData() {
        costCenters = null;
    }

    public static class CostCenter implements Serializable {

        @Expose
        @SerializedName("SelecteItems")
        public ArrayList<CostCenterSelectItem> selecteItems;
    }
}
