/*
 * Reply to LogoutRequest that declares no fields of its own.
 */
package com.quarovio.android.business.account;

import com.quarovio.android.http.ResponseData;

public class LogoutResponse extends ResponseData {

    @Override
    public void clearData() {

    }
}
