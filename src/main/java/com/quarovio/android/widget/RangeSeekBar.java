/*
 * Keeps two committed tick indices and two pixel positions, leftX and rightX, which hold -1 except
 * during a drag. onDraw uses a pixel position when one is set and the index's tick otherwise. A
 * touch picks one thumb on down and moves its pixel position on each move. On up or cancel it
 * converts that position with nearestTick and commits it through setThumbIndices, which clears
 * both positions and notifies the listener.
 */
package com.quarovio.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar over TICK_COUNT ticks (0 to 24: the hours of a day) with two thumbs. Dragging a thumb
 * snaps it to the nearest tick on release; every change of the thumb indices is reported.
 */
public class RangeSeekBar extends View {
    private static final int TICK_COUNT = 25;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float tickHeight, barWeight, thumbRadius;
    private int barColor = 0xFFDDDDDD, connectingLineColor = 0xFF1E88E5, thumbColorPressed = 0xFF1E88E5;
    /**
     * Invariant: 0 <= leftIndex <= rightIndex <= TICK_COUNT - 1, and the two thumbs may share a
     * tick.
     */
    private int leftIndex, rightIndex = TICK_COUNT - 1;
    /**
     * -1 means there is no drag position. Touch x is clamped to at least thumbRadius, so a real
     * position is never negative.
     */
    private float leftX = -1, rightX = -1;
    private boolean draggingLeft, dragging;
    private OnRangeSeekBarChangeListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        tickHeight = 4 * density;
        barWeight = 2 * density;
        thumbRadius = 10 * density;
    }

    public void setThumbIndices(int left, int right) {
        if (left < 0 || right >= TICK_COUNT || left > right) {
            throw new IllegalArgumentException("Thumb indices out of range: " + left + ", " + right);
        }
        leftIndex = left;
        rightIndex = right;
        leftX = rightX = -1;
        invalidate();
        // The listener is told of programmatic changes too, not only of drags.
        if (listener != null) {
            listener.onIndexChangeListener(this, leftIndex, rightIndex);
        }
    }

    public void setTickHeight(int tickHeightDp) {
        tickHeight = tickHeightDp * density;
        invalidate();
    }

    public void setBarWeight(int barWeightPx) {
        // Unlike the other size setters, this value is used as pixels, without density.
        barWeight = barWeightPx;
        invalidate();
    }

    public void setThumbRadius(int thumbRadiusDp) {
        thumbRadius = thumbRadiusDp * density;
        invalidate();
    }

    public void setConnectingLineColor(int color) {
        connectingLineColor = color;
        invalidate();
    }

    public void setThumbColorPressed(int color) {
        thumbColorPressed = color;
        invalidate();
    }

    public void setBarColor(int color) {
        barColor = color;
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float tickX(int index) {
        // Ticks are spread evenly between one thumb radius in from each side. Width 250px with
        // radius 10px gives a step of 230/24 ≈ 9.58px, which puts tick 12 at 125px.
        return thumbRadius + index * (getWidth() - 2 * thumbRadius) / (TICK_COUNT - 1);
    }

    private int nearestTick(float x) {
        float step = (getWidth() - 2 * thumbRadius) / (TICK_COUNT - 1);
        // Inverse of tickX, rounded and clamped to 0-24. With the numbers above, x = 130 gives
        // 120/9.58 ≈ 12.5, which rounds to 13.
        return Math.max(0, Math.min(TICK_COUNT - 1, Math.round((x - thumbRadius) / step)));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamping the finger to the span of the ticks keeps a thumb from being drawn beyond the
        // bar.
        float x = Math.max(thumbRadius, Math.min(getWidth() - thumbRadius, event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // The nearer thumb is taken, and ties go left. The second test sends a touch right
                // of the right thumb's tick to the right thumb, so when both thumbs share a tick,
                // touching to its right moves the right one.
                draggingLeft = Math.abs(x - tickX(leftIndex)) <= Math.abs(x - tickX(rightIndex)) && x <= tickX(rightIndex);
                // Keeps a scrolling or paging parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    // Each thumb stops at the other thumb's committed tick, so the pair can't
                    // cross.
                    leftX = Math.min(x, tickX(rightIndex));
                } else {
                    rightX = Math.max(x, tickX(leftIndex));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only the dragged thumb gets a new index, and that index is clamped again against
                // the other thumb.
                int left = draggingLeft ? Math.min(nearestTick(leftX), rightIndex) : leftIndex;
                int right = draggingLeft ? rightIndex : Math.max(nearestTick(rightX), leftIndex);
                if (left != leftIndex || right != rightIndex) {
                    setThumbIndices(left, right);
                } else {
                    // No index changed, so setThumbIndices and the listener are skipped. The drag
                    // position must still be cleared so that the thumb snaps back to its tick.
                    leftX = rightX = -1;
                    invalidate();
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float lx = leftX >= 0 ? leftX : tickX(leftIndex), rx = rightX >= 0 ? rightX : tickX(rightIndex);
        paint.setColor(barColor);
        paint.setStrokeWidth(barWeight);
        canvas.drawLine(tickX(0), y, tickX(TICK_COUNT - 1), y, paint);
        for (int i = 0; i < TICK_COUNT; i++) {
            canvas.drawLine(tickX(i), y - tickHeight / 2, tickX(i), y + tickHeight / 2, paint);
        }
        paint.setColor(connectingLineColor);
        paint.setStrokeWidth(barWeight * 2);
        canvas.drawLine(lx, y, rx, y, paint);
        paint.setColor(dragging ? thumbColorPressed : connectingLineColor);
        canvas.drawCircle(lx, y, thumbRadius, paint);
        canvas.drawCircle(rx, y, thumbRadius, paint);
    }

    public interface OnRangeSeekBarChangeListener {
        void onIndexChangeListener(RangeSeekBar rangeSeekBar, int leftThumbIndex, int rightThumbIndex);
    }
}
