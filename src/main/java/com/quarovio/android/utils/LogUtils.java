/*
 * Offers info, error and debug logging calls whose bodies are empty, so nothing is written.
 */
package com.quarovio.android.utils;

public class LogUtils {

    public static void i(String tag, String text) {
    }

    public static void e(String tag, String text) {
    }

    public static void d(String tag, String text) {
    }

}
