package com.quarovio.android.business.epark;

import com.quarovio.android.http.ResponseData;

/**
 * Reply to a car asked back at once.
 */
public class TakingCaiImmediatelyResponse extends ResponseData {
}
