package com.quarovio.android.business.flight;

import com.quarovio.android.http.ResponseData;

/**
 * Reply to ApprovalSearchRequest; only the result matters.
 */
public class ApprovalSearchResponse extends ResponseData {

}
