/*
 * Maps fractions to and from the view's translation, using its current width and height.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that object animators can slide by a fraction of its own size (properties
 * "xFraction" and "yFraction"), as the slide-in/slide-out panels do.
 */
public class SlidingFrameLayout extends FrameLayout {
    public SlidingFrameLayout(Context context) {
        super(context);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getXFraction() {
        int width = getWidth();
        // The size is 0 before layout, so 0 is returned instead of dividing by zero.
        return width == 0 ? 0 : getTranslationX() / width;
    }

    public void setXFraction(float fraction) {
        // A fraction of -1 moves the layout one full width to the left. Set before layout, any
        // fraction gives a translation of 0.
        setTranslationX(getWidth() * fraction);
    }

    public float getYFraction() {
        int height = getHeight();
        return height == 0 ? 0 : getTranslationY() / height;
    }

    public void setYFraction(float fraction) {
        setTranslationY(getHeight() * fraction);
    }
}
