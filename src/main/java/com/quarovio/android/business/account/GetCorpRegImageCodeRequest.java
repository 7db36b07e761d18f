/*
 * Request for the image code tied to a mobile phone number, sent uncached under the account
 * business type with a null request key.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

/**
 * @描述 图形验证
 */
public class GetCorpRegImageCodeRequest extends RequestData {

	/**
	 * Gson sends this value under the JSON key Mobilephone, so the field name itself never reaches
	 * the wire.
	 */
	@Expose
	@SerializedName("Mobilephone")
	public String phpne;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "account_1_4/GetCorpRegImageCode/api/";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

}
