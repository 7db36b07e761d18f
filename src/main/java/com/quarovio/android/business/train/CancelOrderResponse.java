package com.quarovio.android.business.train;

import com.quarovio.android.http.ResponseData;

/**
 * Answer to a train order cancel; errorCode is empty when it was taken.
 */
public class CancelOrderResponse extends ResponseData {
}
