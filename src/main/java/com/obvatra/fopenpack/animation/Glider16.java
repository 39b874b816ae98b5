/*
 * Gives an animator a quintic ease-out evaluator with the given duration, and returns the same
 * animator so calls can chain.
 */
package com.obvatra.fopenpack.animation;

import android.animation.ValueAnimator;

public class Glider16
{
    public static ValueAnimator glide( float duration, ValueAnimator animator )
    {
        animator.setEvaluator( new QuintEaseOut16( duration ));
        return animator;
    }
}
