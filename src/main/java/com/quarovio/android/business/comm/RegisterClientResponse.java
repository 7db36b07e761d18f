package com.quarovio.android.business.comm;

import com.quarovio.android.http.ResponseData;

/**
 * Reply to RegisterClientRequest; only the result matters.
 */
public class RegisterClientResponse extends ResponseData {

}
