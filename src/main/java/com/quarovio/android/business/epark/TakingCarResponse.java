package com.quarovio.android.business.epark;

import com.quarovio.android.http.ResponseData;

/**
 * Reply to a booked car return.
 */
public class TakingCarResponse extends ResponseData {
}
