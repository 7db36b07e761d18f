/*
 * Fluent builder that holds a technique, a duration defaulting to 1000 ms and a start delay
 * defaulting to 0; playOn asks the technique for animators bound to the target, runs them together
 * with those timings, starts them and returns the running set.
 */
package com.quarovio.android.widget.viewAnimator;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Plays one of the {@link Techniques} on a view: YoYo.with(technique).duration(ms).delay(ms)
 * .playOn(view).
 */
public class YoYo {
    private final Techniques technique;
    private long duration = 1000;
    private long delay;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    public YoYo delay(long delay) {
        this.delay = delay;
        return this;
    }

    public AnimatorSet playOn(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(technique.animators(target));
        // A duration set on an AnimatorSet applies to every child, so each animator of the
        // technique spans the same time.
        set.setDuration(duration);
        set.setStartDelay(delay);
        set.start();
        return set;
    }
}
