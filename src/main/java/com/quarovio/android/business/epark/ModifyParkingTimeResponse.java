package com.quarovio.android.business.epark;

import com.quarovio.android.http.ResponseData;

/**
 * Reply to a change of the parking time.
 */
public class ModifyParkingTimeResponse extends ResponseData {
}
