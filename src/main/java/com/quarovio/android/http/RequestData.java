/*
 * Subclasses must implement the five abstract methods giving business type, interface name,
 * whether and how long to cache, and a request key. Only @Expose fields such as the token below
 * are serialized.
 */
package com.quarovio.android.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.enumtype.BusinessEnum;

import java.io.Serializable;

/**
 * Base of every request sent as the "Json" part; carries the session token.
 */
public abstract class RequestData implements Serializable {

    /**
     * Read from MiutripApplication when the request object is constructed. A request built before
     * the token changes keeps the value it had then.
     */
    @Expose
    @SerializedName("AuthTkn")
    public String authTkn = MiutripApplication.getToken();

    public abstract BusinessEnum getBusinessType();

    public abstract String getInterfaceName();

    public abstract boolean isNeedCache();

    public abstract long getCachePeriod();

    public abstract String getRequestKey();
}
