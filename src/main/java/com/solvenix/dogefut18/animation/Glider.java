package com.solvenix.dogefut18.animation;

import android.animation.ValueAnimator;

import com.obvatra.fopenpack.animation.QuintEaseOut16;

/**
 * Installs a QuintEaseOut16 evaluator on the given animator and returns that same animator for
 * chaining.
 */
public class Glider {

    public static ValueAnimator glide(final float duration, final ValueAnimator animator) {
        QuintEaseOut16 evaluator = new QuintEaseOut16(duration);
        animator.setEvaluator(evaluator);
        return animator;
    }
}
