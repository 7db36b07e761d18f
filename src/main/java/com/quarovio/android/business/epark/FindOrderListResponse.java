package com.quarovio.android.business.epark;

import com.quarovio.android.http.ResponseData;

/**
 * The traveller's parking orders.
 */
public class FindOrderListResponse extends ResponseData {
}
