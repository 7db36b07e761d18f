/*
 * Pairs an int code with the message so subscribers can branch on the code, for example 2450 to
 * single out a timeout.
 */
package com.quarovio.android.rx;

/**
 * A failed call: the server's error code and message, or 2449 (no network), 2450 (timeout),
 * 2451 (no data) for transport failures.
 */
public class RequestErrorThrowable extends Throwable {

    private final int errorCode;

    public RequestErrorThrowable(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
