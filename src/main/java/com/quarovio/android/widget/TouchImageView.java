/*
 * Applies zoom and pan to the view itself through scaleX/scaleY and translation, not to the image
 * matrix. Each touch event goes to both gesture detectors first, and their listeners update the
 * scale field and the transforms. onTouchEvent then decides whether the ImageView's own click
 * handling sees the event.
 */
package com.quarovio.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that can be pinch-zoomed (1x to 3x) and dragged while zoomed; a double tap zooms back
 * out. Single taps still reach its click listener.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale is multiplied by the pinch factor and clamped to 1-3, so at 2.5 a
                // factor of 1.5 gives 3.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                // A pan offset left in place at 1x would shift the image, so it is cleared.
                if (scale == 1f) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // The pan is limited to the overhang on each side. A 400px-wide view at 2x
                    // overhangs by 200px, so translationX stays within ±200 and no empty edge
                    // shows.
                    float maxX = getWidth() * (scale - 1) / 2, maxY = getHeight() * (scale - 1) / 2;
                    setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - dx)));
                    setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - dy)));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // scale is reset at once while the animation runs, so the next gesture starts from
                // 1x.
                scale = 1f;
                animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed or pinching, the parent is kept from intercepting and the ImageView gets a
        // cancel instead of the event. This stops a pan or pinch from ending in a click or long
        // press.
        if (scale > 1f || event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            getParent().requestDisallowInterceptTouchEvent(true);
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
