/*
 * Enum of attention animations; each constant builds its own property animators for a target view,
 * and YoYo plays them together over one shared duration, so the keyframe values set only the
 * relative shape of the motion.
 */
package com.quarovio.android.widget.viewAnimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The attention animations {@link YoYo} can play.
 */
public enum Techniques {
    /** Shrinks a little, then grows while wiggling left and right, then settles. */
    Tada {
        @Override
        Animator[] animators(View target) {
            // All three lists hold ten keyframes, so the scale and rotation steps fall at the same
            // fractions of the duration.
            return new Animator[]{
                    ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                    ObjectAnimator.ofFloat(target, "scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                    ObjectAnimator.ofFloat(target, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0)};
        }
    };

    abstract Animator[] animators(View target);
}
