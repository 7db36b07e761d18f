/*
 * Takes its size from a screen width passed in through getSize, then draws in one pass: the grey
 * track, the coloured flown arc over it and a filled dot at the arc's end. The three get methods
 * only store their values; getSize alone requests a new layout.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Flight progress gauge of the flight status page: a 240 degree grey arc with the flown share
 * drawn over it in the colour of the flight state, and a dot at the plane's position.
 */
public class RingView extends View {
    /**
     * Canvas angles run clockwise from three o'clock. The track starts at 150° (lower left),
     * passes over the top and ends at 390°, which is 30° (lower right), leaving a 120° gap at the
     * bottom.
     */
    private static final float START = 150, SWEEP = 240;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int screenWidth;
    private int type;
    private float offTempo;

    public RingView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Screen size; the gauge is 60% of the screen width. */
    public void getSize(int height, int width) {
        screenWidth = width;
        requestLayout();
    }

    /** Flight state: 1 planned or arrived, 2 in the air, 11 delayed or cancelled, 0 unknown. */
    public void getType(int type) {
        this.type = type;
    }

    /** Flown share of the trip, 0 to 1. */
    public void getOffTempo(float proportion) {
        offTempo = Math.max(0, Math.min(1, proportion));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (screenWidth * 0.6f);
        // The view takes the full screen width and 60% of it as its height, so 1080px gives 648px.
        setMeasuredDimension(resolveSize(screenWidth, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        // The diameter is the height less 4dp above and below, which keeps the 4dp stroke inside
        // the view.
        float size = getHeight() - 8 * d;
        float left = (getWidth() - size) / 2;
        oval.set(left, 4 * d, left + size, 4 * d + size);
        paint.setStrokeWidth(4 * d);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, START, SWEEP, false, paint);
        int color = type == 11 ? 0xFFE53935 : type == 2 ? 0xFF1E88E5 : type == 1 ? 0xFF43A047 : 0xFF999999;
        paint.setColor(color);
        canvas.drawArc(oval, START, SWEEP * offTempo, false, paint);
        // The dot sits at the end of the flown arc, so offTempo 0.5 gives 270°, the top of the
        // circle.
        double angle = Math.toRadians(START + SWEEP * offTempo);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(oval.centerX() + (float) Math.cos(angle) * size / 2,
                oval.centerY() + (float) Math.sin(angle) * size / 2, 6 * d, paint);
        // The paint is shared, so the stroke style is restored for the arcs of the next draw.
        paint.setStyle(Paint.Style.STROKE);
    }
}
