/*
 * Holds one cost-center entry, an id, a text value and an index, bound by Gson from the CcID,
 * CcValue and CcIndex keys.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainCostCenterItem
{
	@Expose
	@SerializedName("CcID")
	public int ccId;

	@Expose
	@SerializedName("CcValue")
	public String ccValue;
	
	@Expose
	@SerializedName("CcIndex")
	public int ccIndex;
	
}
