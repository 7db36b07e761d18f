package com.quarovio.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Grey dashed line through the middle of the view, vertical when the view is taller than wide.
 */
public class DashedLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFCCCCCC);
        paint.setStrokeWidth(d);
        paint.setPathEffect(new DashPathEffect(new float[]{4 * d, 3 * d}, 0));
        // The view draws on a software layer so that the dash path effect is applied to the line.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // A square view counts as wide and gets the horizontal line, since only a strictly greater
        // height chooses vertical.
        if (h > w) {
            canvas.drawLine(w / 2, 0, w / 2, h, paint);
        } else {
            canvas.drawLine(0, h / 2, w, h / 2, paint);
        }
    }
}
