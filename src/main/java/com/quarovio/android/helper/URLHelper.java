package com.quarovio.android.helper;

/**
 * Keys of the outside services the app calls through its server.
 */
public class URLHelper {
    /**
     * Secret that starts the signed text of taxi-provider requests (sig = Base64(MD5(secret +
     * "&appkey=..." + parameters))). The provider's real key is not part of this source.
     */
    public static final String TAXI_SERCRET = "TAXI_SECRET_PLACEHOLDER";
}
