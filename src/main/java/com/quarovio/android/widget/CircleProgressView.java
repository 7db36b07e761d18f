/*
 * Draws one stroked arc that either shows a fixed progress or animates. setProgress sets the sweep
 * directly, startLoading makes onDraw spin and stretch the arc, and backToInit makes it shrink to
 * nothing before reset clears all state; in both animated states onDraw calls postInvalidate to
 * request the next frame.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.quarovio.android.R;

public class CircleProgressView extends View {

    /**
     * 画圆弧的画笔
     */
    private Paint arcPaint;


    private int arcColor;


    private RectF arcRectF;


    private float progress;

    /**
     * 边框的宽度
     */
    private float borderWidth;

    /**
     * Minus 90 degrees starts the arc at the top, since Canvas angles run clockwise from 3
     * o'clock.
     */
    private float startAngle = -90f;

    private float sweepAngle = 0f;

    private static int STATE_NONE = 0;

    private static int STATE_RESET = 1;

    private static int STATE_LOADING = 2;

    private int state;

    private float loadingProgress = 0;

    private boolean isReverse;

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context, attrs,0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(context, attrs,defStyleAttr);
    }

    private void initAttributeSet(Context context, AttributeSet attributeSet,int defStyle){
        // Index 0 gives the arc color, default blue, and index 1 the stroke width, default 10
        // pixels; recycle releases the array.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MyProgressAttr, defStyle,0);

        arcColor =  typedArray.getColor(0,Color.BLUE);

        borderWidth = typedArray.getDimensionPixelSize(1, 10);

        typedArray.recycle();

        arcPaint = new Paint();

        arcPaint.setColor(arcColor);

        arcPaint.setStrokeWidth(borderWidth);

        arcPaint.setAntiAlias(true);

        arcPaint.setStyle(Paint.Style.STROKE);

        arcRectF = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Insets 4 pixels at the top left and 7 at the bottom right, so a 100 by 100 view draws in
        // 4 to 93.
        arcRectF.set(4,4,w - 7,h - 7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (state == STATE_RESET) {
            loadingProgress = 0;
            if (sweepAngle > 0) {
                // Shrinks 15 degrees a frame, so a 90 degree arc reaches 0 after six frames and
                // the next frame calls reset, ending the loop.
                sweepAngle = sweepAngle - 15;
                postInvalidate();
            } else {
                reset();
            }
        }

        if (state == STATE_LOADING) {
            // Each frame turns the start angle 8 degrees, spinning the arc.
            loadingProgress += 8;
            if (isReverse) {
                // The sweep moves by 5 a frame between 30 and 325: from 35 it drops to 30 and
                // reverses, and once it passes 325 it flips back and the next block takes 5 off in
                // the same frame.
                if (sweepAngle <= 325) {
                    sweepAngle = sweepAngle + 5;
                    if (sweepAngle > 325) {
                        isReverse = false;
                    }
                }
            }

            if (!isReverse) {
                if (sweepAngle >= 35) {
                    sweepAngle = sweepAngle - 5;
                    if (sweepAngle == 30) {
                        isReverse = true;
                    }
                }
            }

            postInvalidate();
        }



        canvas.drawArc(arcRectF,startAngle + loadingProgress,sweepAngle,false,arcPaint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // A progress of 0.25 gives a 90 degree sweep.
        sweepAngle = progress * 360;
        postInvalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void backToInit() {
        state = STATE_RESET;
        postInvalidate();
    }

    public void startLoading() {
        state = STATE_LOADING;
        loadingProgress = 0;
        isReverse = false;
        postInvalidate();
    }

    public void reset() {
        state = STATE_NONE;
        loadingProgress = 0;
        progress = 0f;
        sweepAngle = 0f;
        isReverse = false;
        postInvalidate();
    }

    public void setArcColor(int color) {
        arcColor = color;
        if (arcPaint != null) {
            arcPaint.setColor(color);
        }
    }

}
