/*
 * One paint, stroked with round caps at 3 dp, draws every state inside a square centred in the
 * view. setViewState and each colour setter invalidate, so a change appears on the next draw. Only
 * the loading state keeps requesting new frames.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator with four states: 0 loading (a spinning arc), 1 success (a check mark),
 * 2 failed (a cross), 3 empty result (a dash). Each state has its own colour.
 */
public class LoadingView extends View {
    /**
     * Values for setViewState; any other value draws like STATE_EMPTY through the default case.
     */
    public static final int STATE_LOADING = 0, STATE_SUCCESS = 1, STATE_FAILED = 2, STATE_EMPTY = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int viewState = STATE_LOADING;
    private int normalColor = 0xFF1E88E5, successColor = 0xFF43A047, failedColor = 0xFFE53935,
            emptyResultColor = 0xFF999999;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
        invalidate();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setSuccessColor(int color) {
        successColor = color;
        invalidate();
    }

    public void setFailedColor(int color) {
        failedColor = color;
        invalidate();
    }

    public void setEmptyResultColor(int color) {
        emptyResultColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth();
        // The square is inset by the stroke width on each side so the stroke is not clipped. For
        // example, a 48 x 48 view with a 6 px stroke gives size 36, placed at (6, 6).
        float size = Math.min(getWidth(), getHeight()) - 2 * half;
        float l = (getWidth() - size) / 2, t = (getHeight() - size) / 2;
        oval.set(l, t, l + size, t + size);
        // s is a quarter of the square and sets the size of the symbols; it is 9 px in the example
        // above.
        float cx = oval.centerX(), cy = oval.centerY(), s = size / 4;
        switch (viewState) {
            case STATE_LOADING:
                paint.setColor(normalColor);
                // The start angle turns 0.36 degrees per millisecond, one full turn each second,
                // and the 270 degree arc leaves a gap that makes the motion visible.
                canvas.drawArc(oval, SystemClock.uptimeMillis() % 1000 * 0.36f, 270, false, paint);
                // Requesting the next frame from inside onDraw keeps the arc spinning as long as
                // the state stays loading. The return skips the full circle drawn for the other
                // states.
                postInvalidateOnAnimation();
                return;
            case STATE_SUCCESS:
                paint.setColor(successColor);
                // The check mark runs down from the left to a point below the centre, then up to
                // the right.
                canvas.drawLine(cx - s, cy, cx - s / 3, cy + s * 2 / 3, paint);
                canvas.drawLine(cx - s / 3, cy + s * 2 / 3, cx + s, cy - s * 2 / 3, paint);
                break;
            case STATE_FAILED:
                paint.setColor(failedColor);
                canvas.drawLine(cx - s, cy - s, cx + s, cy + s, paint);
                canvas.drawLine(cx - s, cy + s, cx + s, cy - s, paint);
                break;
            default:
                paint.setColor(emptyResultColor);
                canvas.drawLine(cx - s, cy, cx + s, cy, paint);
                break;
        }
        // The finished states get a full circle around their symbol, in the same colour.
        canvas.drawArc(oval, 0, 360, false, paint);
    }
}
