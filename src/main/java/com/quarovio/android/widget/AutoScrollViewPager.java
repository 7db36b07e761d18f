/*
 * Keeps at most one pending page turn: each turn reschedules itself, and every path that posts one
 * first removes the previous one. Touches, stopAutoScroll and detaching cancel the pending turn.
 * Only startAutoScroll or a finger release posts a turn again, and a release does so only while
 * auto scroll is on.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns to the next page every INTERVAL ms while auto scroll is on. With cycle on,
 * the last page is followed by the first. A touch pauses the scrolling until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL = 1500;
    private boolean cycle;
    private boolean autoScroll;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or only one page nothing turns, but the runnable still reschedules,
            // so pages added later start turning.
            if (adapter != null && adapter.getCount() > 1) {
                int page = getCurrentItem() + 1;
                if (page < adapter.getCount()) {
                    setCurrentItem(page, true);
                } else if (cycle) {
                    // The jump back to the first page is not animated. Without cycle the pager
                    // stays on the last page while the runnable keeps checking.
                    setCurrentItem(0, false);
                }
            }
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(next);
    }

    private void schedule() {
        // Removing the runnable first stops repeated calls from stacking several runnables and
        // speeding up the turns.
        removeCallbacks(next);
        if (autoScroll) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // autoScroll stays true here, so the release below resumes the turns.
            removeCallbacks(next);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
