/*
 * Touch handling records the finger position and starts a ValueAnimator. Its update listener sets
 * the ripple radius and the paint alpha and invalidates, and drawRipple reads them back in either
 * onDraw or dispatchDraw. The builder writes every setting straight into the layout's fields, so
 * calling create() on a view that is already wrapped changes the existing layout in place.
 */
package com.quarovio.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps one view and draws a material ripple from the touch point when it is pressed, then fades
 * it out. Built with on(view)...create(), which puts the layout in the view's place. Touches still
 * reach the wrapped view, so its click listener works as before.
 */
public class MaterialRippleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleAlpha;
    private boolean rippleHover;
    private boolean rippleOverlay;
    private int rippleDuration;
    private int rippleFadeDuration;
    private float x, y, radius;
    private boolean pressedHover;
    private ValueAnimator animator;

    private MaterialRippleLayout(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this call the ripple under the children
        // would never be drawn.
        setWillNotDraw(false);
    }

    public static RippleBuilder on(View view) {
        return new RippleBuilder(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                // While the finger is down a flat hover tint is shown, if enabled; the ripple
                // itself starts only when the finger lifts.
                pressedHover = rippleHover;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                pressedHover = false;
                startRipple();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedHover = false;
                invalidate();
                break;
        }
        // Events are always passed on, so the wrapped view handles its own clicks whatever the
        // ripple does.
        return super.dispatchTouchEvent(event);
    }

    private void startRipple() {
        if (animator != null) {
            // A new release cancels a ripple that is still running, so only one animator writes
            // the radius and alpha.
            animator.cancel();
        }
        // The end radius is the distance to the farthest corner, so the circle covers the whole
        // view. For example, a 100 x 40 view touched at (30, 10) gives hypot(70, 30), about 76.2.
        final float end = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(rippleDuration + rippleFadeDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getCurrentPlayTime();
                // The radius grows over rippleDuration, then stays at full size while the fade
                // runs.
                radius = end * Math.min(1f, t / rippleDuration);
                // After the growth phase the alpha falls linearly to zero. With the defaults of
                // 350 and 75, t = 387.5 gives a fade of 0.5, so the alpha is 255 * 0.2 * 0.5,
                // about 25.
                float fade = t <= rippleDuration ? 1f : 1f - (t - rippleDuration) / rippleFadeDuration;
                paint.setAlpha((int) (255 * rippleAlpha * Math.max(0, fade)));
                invalidate();
            }
        });
        animator.start();
    }

    private void drawRipple(Canvas canvas) {
        if (pressedHover) {
            // The hover tint uses half the ripple alpha, 25 of 255 with the default 0.2.
            paint.setAlpha((int) (255 * rippleAlpha / 2));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else if (animator != null && animator.isRunning()) {
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without overlay the ripple is drawn before the children, behind them; with overlay,
        // dispatchDraw draws it on top.
        if (!rippleOverlay) {
            drawRipple(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (rippleOverlay) {
            drawRipple(canvas);
        }
    }

    /**
     * Settings of the ripple; create() wraps the view.
     */
    public static class RippleBuilder {
        private final View child;
        /**
         * The defaults are black at 20% opacity, hover tint on, drawn under the children, 350 ms
         * of growth and 75 ms of fade.
         */
        private int color = 0xFF000000;
        private float alpha = 0.2f;
        private boolean hover = true;
        private boolean overlay;
        private int duration = 350;
        private int fadeDuration = 75;

        RippleBuilder(View child) {
            this.child = child;
        }

        public RippleBuilder rippleColor(int color) {
            this.color = color;
            return this;
        }

        public RippleBuilder rippleAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public RippleBuilder rippleHover(boolean hover) {
            this.hover = hover;
            return this;
        }

        public RippleBuilder rippleOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public RippleBuilder rippleDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public RippleBuilder rippleFadeDuration(int fadeDuration) {
            this.fadeDuration = fadeDuration;
            return this;
        }

        /** Wraps the view, or re-applies the settings when it is wrapped already (a re-bound row). */
        public MaterialRippleLayout create() {
            boolean wrapped = child.getParent() instanceof MaterialRippleLayout;
            MaterialRippleLayout layout = wrapped ? (MaterialRippleLayout) child.getParent() : new MaterialRippleLayout(child.getContext());
            // setColor also sets the paint alpha, but each draw sets its own alpha before
            // painting.
            layout.paint.setColor(color);
            layout.rippleAlpha = alpha;
            layout.rippleHover = hover;
            layout.rippleOverlay = overlay;
            // Both durations are kept at least 1 because the update listener divides by each of
            // them.
            layout.rippleDuration = Math.max(1, duration);
            layout.rippleFadeDuration = Math.max(1, fadeDuration);
            // A view that is already wrapped keeps its place; only the settings change.
            if (wrapped) {
                return layout;
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            ViewGroup parent = (ViewGroup) child.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(child);
                // The child must leave its parent before it can be added to the layout. The layout
                // takes the child's index and layout params, so the surrounding layout is
                // unchanged.
                parent.removeView(child);
                parent.addView(layout, index, params);
            }
            // The child fills the layout, so the ripple covers exactly its area. When the child
            // had no parent, the caller has to add the returned layout itself.
            layout.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return layout;
        }
    }
}
