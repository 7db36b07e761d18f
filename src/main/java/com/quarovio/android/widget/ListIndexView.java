/*
 * touchedIndex links touch handling and drawing: the touch handler sets it to the letter under the
 * finger, and the draw pass colours that letter blue and the others grey. The listener fires only
 * when the index changes, so dragging within one cell reports it once. Lifting the finger or
 * cancelling clears the highlight.
 */
package com.quarovio.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Side index of a list (history, hot, A-Z): the letters stacked evenly from top to bottom.
 * Touching or dragging over it reports the index of the letter under the finger.
 */
public class ListIndexView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<String> indexLetters = new ArrayList<>();
    private OnTouchIndexListener onTouchIndexListener;
    private int touchedIndex = -1;

    public ListIndexView(Context context) {
        this(context, null);
    }

    public ListIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexLetters(ArrayList<String> indexLetters) {
        // The list is kept by reference; later changes to it appear only on the next redraw.
        this.indexLetters = indexLetters;
        invalidate();
    }

    public void setOnTouchIndexListener(OnTouchIndexListener listener) {
        onTouchIndexListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = indexLetters.size();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Without letters, or before layout, there is no cell to map to, but the touch is
                // still consumed.
                if (count == 0 || getHeight() == 0) {
                    return true;
                }
                // The y position is scaled by the letter count and clamped, so a drag above or
                // below the view stays on the first or last letter. For example, 26 letters in 520
                // px at y = 130 give 130 * 26 / 520 = 6.5, index 6.
                int index = Math.max(0, Math.min(count - 1, (int) (event.getY() * count / getHeight())));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (onTouchIndexListener != null) {
                        onTouchIndexListener.onTouchIndex(index);
                    }
                }
                // Returning true on the down event is what lets the following move events arrive.
                return true;
            default:
                touchedIndex = -1;
                invalidate();
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = indexLetters.size();
        if (count == 0) {
            return;
        }
        float cell = getHeight() / (float) count;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == touchedIndex ? 0xFF1E88E5 : 0xFF666666);
            // The baseline sits half the text size below the middle of the cell, which roughly
            // centres the letter in its cell.
            canvas.drawText(indexLetters.get(i), getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    public interface OnTouchIndexListener {
        void onTouchIndex(int index);
    }
}
