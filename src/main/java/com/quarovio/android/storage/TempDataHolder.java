/*
 * Keeps one object in a static field that each setData call overwrites.
 */
package com.quarovio.android.storage;

public class TempDataHolder {
    private static Object data;

    public static void setData(Object data) {
        TempDataHolder.data = data;
    }
}
