package com.solvenix.dogefut18.animation;

import android.animation.TypeEvaluator;

/**
 * An evaluator driven by an easing function over a fixed duration: the animated fraction becomes
 * the elapsed time t = duration * fraction.
 */
public abstract class BaseEasingMethod implements TypeEvaluator<Number> {
    protected float mDuration;

    public BaseEasingMethod(float duration) {
        mDuration = duration;
    }

    @Override
    public final Float evaluate(float fraction, Number startValue, Number endValue) {
        float t = mDuration * fraction;
        float b = startValue.floatValue();
        float c = endValue.floatValue() - startValue.floatValue();
        return calculate(t, b, c, mDuration);
    }

    public abstract Float calculate(float t, float b, float c, float d);
}
