/*
 * Holds nothing beyond ResponseData; the inherited fields alone carry this answer.
 */
package com.quarovio.android.business.account;

import com.quarovio.android.http.ResponseData;

public class SetCorpPayPwdResponse extends ResponseData {
}
