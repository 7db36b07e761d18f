package com.quarovio.android.business.hotel;

import com.quarovio.android.http.ResponseData;

/**
 * Answer to a guarantee: result alone tells whether it was taken.
 */
public class SubmitWarrantyInfoResponse extends ResponseData {
}
