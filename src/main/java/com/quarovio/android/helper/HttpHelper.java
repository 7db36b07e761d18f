/*
 * Reads the active network from ConnectivityManager to tell whether the device is online and
 * whether that network is Wi-Fi.
 */
package com.quarovio.android.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class HttpHelper {

    public static boolean hasNetwork(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, hence the null
        // check.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Mobile and other network types give false even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
