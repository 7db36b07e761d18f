/*
 * Uses one paint with a 1 dp stroke for the line and both dots, so setColor recolours the whole
 * figure and redraws it.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line between departure and arrival time on a flight or train row: a horizontal line with a
 * dot at each end, in one colour.
 */
public class DurationLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DurationLineView(Context context) {
        this(context, null);
    }

    public DurationLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF999999);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dots have a 2.5 dp radius and their centres sit r in from each edge, so the full
        // circles stay inside the view and the line runs between the two centres.
        float r = 2.5f * getResources().getDisplayMetrics().density;
        float y = getHeight() / 2f;
        canvas.drawLine(r, y, getWidth() - r, y, paint);
        // The paint keeps its default fill style, so the dots are solid discs.
        canvas.drawCircle(r, y, r, paint);
        canvas.drawCircle(getWidth() - r, y, r, paint);
    }
}
