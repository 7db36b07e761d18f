package com.quarovio.android.business.epark;

import com.quarovio.android.http.ResponseData;

/**
 * Reply to a change of the return time.
 */
public class ModifyTakingTimeResponse extends ResponseData {
}
