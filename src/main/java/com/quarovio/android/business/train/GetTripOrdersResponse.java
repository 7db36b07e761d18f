package com.quarovio.android.business.train;

import com.quarovio.android.http.ResponseData;

/**
 * Answer to the itinerary request: result alone tells whether it was taken.
 */
public class GetTripOrdersResponse extends ResponseData {
}
