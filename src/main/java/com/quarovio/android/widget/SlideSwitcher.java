/*
 * Adds nothing to SwitchCompat; both constructors only pass their arguments on, so styling comes
 * from the layout attributes.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * On/off switch toggled by a tap or a slide of its thumb.
 */
public class SlideSwitcher extends SwitchCompat {
    public SlideSwitcher(Context context) {
        super(context);
    }

    public SlideSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
