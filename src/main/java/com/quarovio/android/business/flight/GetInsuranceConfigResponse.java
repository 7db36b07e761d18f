package com.quarovio.android.business.flight;

import com.quarovio.android.http.ResponseData;

/**
 * Reply to GetInsuranceConfigRequest.
 */
public class GetInsuranceConfigResponse extends ResponseData {

}
