/*
 * One insurance offer from the insurance list, with ids, counts, period, amount and unit price
 * held as integers. buyInsuranceNumber has no Gson annotations, so client code sets it, and Gson
 * leaves it out whenever it handles only exposed fields.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetInsuranceModel implements Serializable {

	@Expose
	@SerializedName("Id")
	public int id;

	@Expose
	@SerializedName("ComboId")
	public int comboId;

	@Expose
	@SerializedName("CorpId")
	public int corpId;

	@Expose
	@SerializedName("InsuranceNumber")
	public int insuranceNumber;

	@Expose
	@SerializedName("ValidPeriod")
	public int validPeriod;

	@Expose
	@SerializedName("InsuredAmount")
	public int insuredAmount;

	@Expose
	@SerializedName("InsOnePrice")
	public int insOnePrice;

	@Expose
	@SerializedName("InsurancePId")
	public String insurancePId;

	// 保险购买份数=保险购买份数X乘机人数
	public int buyInsuranceNumber;
}
