/*
 * Stores the progress and the background colour, invalidating on each change. On every frame it
 * draws both arcs with a single stroke paint.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress ring: a light full circle with the progress (0-100) drawn over it clockwise
 * from twelve o'clock.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int cricleColor = 0xFFDDDDDD;
    private static final int PROGRESS_COLOR = 0xFF1E88E5;
    private float progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** Progress in percent, kept within 0-100. */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Colour of the background circle. */
    public void setCricleColor(int color) {
        cricleColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke, so the ring's outer edge meets the view bounds
        // without being clipped. A non-square view draws an ellipse.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(cricleColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(PROGRESS_COLOR);
        // The sweep is a share of 360°, so progress 25 draws 90°, from -90° (twelve o'clock) to 0°
        // (three o'clock).
        canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
    }
}
