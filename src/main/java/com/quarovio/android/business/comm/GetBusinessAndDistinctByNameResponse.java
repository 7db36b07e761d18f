package com.quarovio.android.business.comm;

import com.quarovio.android.http.ResponseData;

/**
 * Reply to GetBusinessAndDistinctByNameRequest; kept whole in the memory cache.
 */
public class GetBusinessAndDistinctByNameResponse extends ResponseData {

}
