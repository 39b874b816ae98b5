package com.obvatra.fopenpack.animation;

import android.animation.TypeEvaluator;

/**
 * Evaluator that maps the animation fraction through an easing curve calculate(t, b, c, d):
 * t is the elapsed time, b the start value, c the change and d the duration.
 */
public abstract class BaseEasingMethod16 implements TypeEvaluator<Number> {
    protected float mDuration;

    public BaseEasingMethod16(float duration) {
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
