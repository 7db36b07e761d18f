/*
 * Vibrates the device for the given number of milliseconds through the vibrator system service,
 * which it gets from the activity passed in.
 */
package com.quarovio.android.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorUtil {

    /**
     * 震动milliseconds毫秒
     */
    public static void Vibrate(Activity activity, long milliseconds) {

        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);

    }
}
