/*
 * Passes each new vertical offset from the platform's scroll callback to one optional listener.
 * Setting a listener replaces the previous one, and null removes it.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll offset on every scroll.
 */
public class ObserveScrollView extends ScrollView {
    private OnScrollYChangedListener onScrollYChangedListener;

    public ObserveScrollView(Context context) {
        super(context);
    }

    public ObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollYChangedListener(OnScrollYChangedListener listener) {
        onScrollYChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollYChangedListener != null) {
            // Only the top offset t is passed on, after the ScrollView's own handling; the
            // horizontal and old values are dropped.
            onScrollYChangedListener.onScrollChanged(t);
        }
    }

    public interface OnScrollYChangedListener {
        void onScrollChanged(int scrollY);
    }
}
