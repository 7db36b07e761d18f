/*
 * Gives empty bodies to the start, cancel and repeat callbacks, so a subclass writes only
 * onAnimationEnd, which stays abstract.
 */
package com.quarovio.android.widget;

import android.animation.Animator;

/**
 * Animator listener for callers that only care about the end of the animation.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
