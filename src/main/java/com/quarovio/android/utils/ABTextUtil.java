/*
 * Converts dp to whole pixels by the display density, rounding to nearest. For example, 3 dp at
 * density 1.5 is 4.5, and adding 0.5 before the cast gives 5.
 */
package com.quarovio.android.utils;

import android.content.Context;

/**
 * Unit conversions for layout sizes.
 */
public class ABTextUtil {

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
