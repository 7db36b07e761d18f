package com.quarovio.android.business.train;

import com.quarovio.android.http.ResponseData;

/**
 * Answer to a one-passenger refund: result alone tells whether it was taken.
 */
public class PartRefundResponse extends ResponseData {
}
