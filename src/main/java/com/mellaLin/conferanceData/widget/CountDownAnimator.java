package com.mellaLin.conferanceData.widget;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Builder for the entry animation of a CircleCountDownView: the circle grows from its centre to
 * full size. The seconds are not counted here; the screen's own timer calls advanceTime once a
 * second. The screens cancel the animation with clearAnimation() when the countdown ends.
 */
public class CountDownAnimator {

    private final CircleCountDownView view;
    private int duration;
    private int startDelay;
    private int repeatCount;

    private CountDownAnimator(CircleCountDownView view) {
        this.view = view;
    }

    public static CountDownAnimator with(CircleCountDownView view) {
        return new CountDownAnimator(view);
    }

    /** Milliseconds the animation takes. */
    public CountDownAnimator duration(int duration) {
        this.duration = duration;
        return this;
    }

    /** Milliseconds before the animation starts. */
    public CountDownAnimator startDelay(int startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    /** Extra runs after the first one. */
    public CountDownAnimator repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    /**
     * Each call builds a fresh animation. Settings left unset stay 0, which means no duration, no
     * delay and a single run.
     */
    public void start() {
        // The view scales from 0 to 1 around its own centre (0.5, 0.5 of itself).
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setStartOffset(startDelay);
        animation.setRepeatCount(repeatCount);
        // This replaces any animation already running on the view.
        view.startAnimation(animation);
    }
}
