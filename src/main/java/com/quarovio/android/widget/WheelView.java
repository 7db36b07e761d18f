/*
 * A ScrollView holding one vertical LinearLayout of fixed-height TextView rows, measured to
 * exactly three rows tall. setItems rebuilds the rows, and select keeps selectedIndex inside the
 * real items and colours the rows. On finger up, the snap runnable waits for scrolling to stop,
 * aligns to a row and reports the middle row to the listener.
 */
package com.quarovio.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel showing three rows with the chosen item in the middle. The item list is
 * padded with OFFSET empty rows at each end, so indices given to the listener count those rows:
 * the first real item has index OFFSET (1). After a drag the wheel snaps to the nearest row.
 */
public class WheelView extends ScrollView {
    private static final int OFFSET = 1;
    private final LinearLayout container;
    private final int itemHeight;
    private final List<String> items = new ArrayList<>();
    private int selectedIndex = OFFSET;
    private OnWheelViewListener onWheelViewListener;
    /**
     * Polls getScrollY every 50ms until two reads agree, which means a fling has ended, then
     * rounds to the nearest row. With 40px rows, a rest at 95 gives 2.375, which rounds to row 2;
     * the view scrolls to 80 and selects the middle row, index 3.
     */
    private final Runnable snap = new Runnable() {
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            // Reset so that a later snap does not stop at once on a stale value that happens to
            // match.
            lastY = -1;
            int row = Math.round(y / (float) itemHeight);
            smoothScrollTo(0, row * itemHeight);
            select(row + OFFSET, true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        container.removeAllViews();
        for (String item : items) {
            TextView view = new TextView(getContext());
            view.setText(item);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            container.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
        // The previous selection is kept if it is still within the new items. With an empty list,
        // the clamp in select lands on the trailing blank row.
        select(Math.min(selectedIndex, items.size() - 1 - OFFSET), false);
    }

    /** Selects the position-th real item (from 0). */
    public void setSeletion(final int position) {
        select(position + OFFSET, false);
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout; before layout the content has no height, and
                // ScrollView would clamp the scroll to 0.
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public String getSeletedItem() {
        // setItems must come first, because get on the empty list throws
        // IndexOutOfBoundsException.
        return items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void select(int index, boolean notify) {
        // The index is clamped to OFFSET..size-1-OFFSET, so a padding row is never selected while
        // at least one real item exists.
        selectedIndex = Math.max(OFFSET, Math.min(index, items.size() - 1 - OFFSET));
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex ? 0xFF1E88E5 : 0xFFBBBBBB);
        }
        if (notify && onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to three rows, 120px at density 1, and the width spec is kept.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Drops any pending snap, so only one polling loop runs at a time.
            removeCallbacks(snap);
            post(snap);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
