/*
 * Insurance list request with a single oTAType value, sent uncached under the flight business type
 * rather than the account one.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

public class GetInsuranceRequest extends RequestData {

	/**
	 * An int, so it is always serialized, as 0 when the caller never sets it.
	 */
	@Expose
	@SerializedName("oTAType")
	public int oTAType;


	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/GetInusrance";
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
