package com.quarovio.android.business.flight;

import com.quarovio.android.http.ResponseData;

/**
 * Reply to ApprovalOperateRequest; only the result matters.
 */
public class ApprovalOperateResponse extends ResponseData {

}
