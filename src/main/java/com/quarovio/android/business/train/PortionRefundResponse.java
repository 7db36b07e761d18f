package com.quarovio.android.business.train;

import com.quarovio.android.http.ResponseData;

/**
 * Answer to a refund: result alone tells whether it was taken.
 */
public class PortionRefundResponse extends ResponseData {
}
