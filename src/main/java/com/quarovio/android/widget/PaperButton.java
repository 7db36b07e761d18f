/*
 * Builds its own GradientDrawable background in the constructor and keeps it, so later colour
 * changes only recolour that one drawable.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * Flat "paper" button: white text on a rounded rectangle of one colour (blue unless setColor is
 * called).
 */
public class PaperButton extends Button {
    private final GradientDrawable background = new GradientDrawable();

    public PaperButton(Context context) {
        this(context, null);
    }

    public PaperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner radius is 2dp, which is 6px at density 3.
        background.setCornerRadius(2 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(background);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
        setColor(0xFF1E88E5);
    }

    public void setColor(int color) {
        // Recolours the shared drawable and invalidates, so the new fill shows at the next draw.
        background.setColor(color);
        invalidate();
    }
}
