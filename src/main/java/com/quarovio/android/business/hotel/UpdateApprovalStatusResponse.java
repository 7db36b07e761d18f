package com.quarovio.android.business.hotel;

import com.quarovio.android.http.ResponseData;

/**
 * Answer to an approval: result alone tells whether it was taken.
 */
public class UpdateApprovalStatusResponse extends ResponseData {
}
