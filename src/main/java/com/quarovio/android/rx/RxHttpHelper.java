/*
 * convertIOEError turns any throwable into a RequestErrorThrowable. GSON is the single instance
 * used by the Retrofit converter and by code that serializes or caches objects.
 */
package com.quarovio.android.rx;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Gson settings shared with the Retrofit converter, and the mapping of transport failures.
 */
public class RxHttpHelper {

    public static final int ERROR_NO_NETWORK = 2449;
    public static final int ERROR_TIMEOUT = 2450;
    public static final int ERROR_NO_DATA = 2451;

    public static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static String convertRequestToJson(Object request) {
        return GSON.toJson(request);
    }

    /**
     * Checked in order. An existing RequestErrorThrowable returns unchanged, a timeout becomes
     * 2450, and an unknown host or refused connection becomes 2449. Anything else becomes 2451.
     */
    public static Throwable convertIOEError(Throwable throwable) {
        if (throwable instanceof RequestErrorThrowable) {
            return throwable;
        }
        if (throwable instanceof SocketTimeoutException) {
            return new RequestErrorThrowable(ERROR_TIMEOUT, text(R.string.connect_timeout));
        }
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return new RequestErrorThrowable(ERROR_NO_NETWORK, text(R.string.no_network));
        }
        return new RequestErrorThrowable(ERROR_NO_DATA, text(R.string.user_violation_order_fail));
    }

    /**
     * Resolves strings through the application context at conversion time, so that context must
     * already be available.
     */
    private static String text(int id) {
        return MiutripApplication.getContextObject().getString(id);
    }
}
