package com.solvenix.dogefut18.animation;

import android.animation.ValueAnimator;

/**
 * Installs a QuintEaseOut evaluator on the given animator and returns that same animator for
 * chaining.
 */
public class Glider {

    public static ValueAnimator glide(final float duration, final ValueAnimator animator) {
        QuintEaseOut evaluator = new QuintEaseOut(duration);
        animator.setEvaluator(evaluator);
        return animator;
    }
}
