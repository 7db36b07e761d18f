/*
 * Reply to GetPayActiveCodeRequest that declares no fields of its own.
 */
package com.quarovio.android.business.account;

import com.quarovio.android.http.ResponseData;

public class GetPayActiveCodeResponse extends ResponseData {

    @Override
    public void clearData() {

    }
}
