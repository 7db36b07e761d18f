/*
 * Spinner for XML inflation that keeps the context it was created with.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class HintSpinner extends Spinner{
    Context context;

    public HintSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

    }
}
