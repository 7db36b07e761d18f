/*
 * Reply holding insurance offers as GetInsuranceModel entries read from the insurance key; the
 * list starts empty rather than null.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

public class GetInsuranceResponse extends ResponseData {

	@Expose
	@SerializedName("insurance")
	public ArrayList<GetInsuranceModel> insurances = new ArrayList<>();

	@Override
	public void clearData() {

	}
}
