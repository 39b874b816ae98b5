package com.solvenix.dogefut18.animation;

public class QuintEaseOut extends BaseEasingMethod {
    public QuintEaseOut(float duration) {
        super(duration);
    }

    /**
     * Gives b at t = 0 and b + c at t = d; halfway it gives b + 31/32 c.
     */
    @Override
    public Float calculate(float t, float b, float c, float d) {
        return c * ((t = t / d - 1) * t * t * t * t + 1) + b;
    }
}
