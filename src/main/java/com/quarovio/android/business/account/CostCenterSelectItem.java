/*
 * Holds one choice of a cost-center picker: a numeric id, display text and a costHeads text.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A selectable item of a cost center.
 */
public class CostCenterSelectItem implements Serializable {

    /**
     * The key ID, in capitals, maps to the field id.
     */
    @Expose
    @SerializedName("ID")
    public int id;

    @Expose
    @SerializedName("ItemText")
    public String itemText;

    @Expose
    @SerializedName("CostHeads")
    public String costHeads;
}
