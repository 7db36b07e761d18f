/*
 * Draws itself from two inputs, the checked flag and isEnabled, with no child views or drawables.
 * toggle goes through setChecked, so a redraw happens only when the state really changes.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check mark: a ring, filled with a dot when checked. It does not toggle itself: the
 * owner sets the state, usually from its click listener.
 */
public class RadioButton extends View implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public RadioButton(Context context) {
        this(context, null);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 1.5dp wide, and onDraw also uses it to inset the ring so the ring is not
        // clipped at the edges.
        paint.setStrokeWidth(1.5f * getResources().getDisplayMetrics().density);
    }

    /** A ring of 20dp inside the padding, unless the layout sets the size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // resolveSize takes 20dp plus padding when the spec allows it, so at density 2 with no
        // padding the view asks for 40x40px.
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is the smaller half side less one full stroke width, so a 40x40px view with a
        // 3px stroke gives r = 17.
        float r = Math.min(cx, cy) - paint.getStrokeWidth();
        // Disabled wins over checked, so a disabled checked button draws a light grey ring and
        // dot.
        paint.setColor(!isEnabled() ? 0xFFDDDDDD : checked ? 0xFF1E88E5 : 0xFF999999);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, r, paint);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, r / 2, paint);
        }
    }
}
