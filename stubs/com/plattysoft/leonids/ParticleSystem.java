// Stand-in for the Leonids particle library's ParticleSystem: simple particles of one drawable, emitted from a view and drawn over the activity's content.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final float density;
    private final Random random = new Random();

    private float minScale = 1f;
    private float maxScale = 1f;
    /** Speeds in dp per millisecond, angles in degrees clockwise from the right. */
    private float minSpeed;
    private float maxSpeed;
    private int minAngle = 0;
    private int maxAngle = 360;
    /** dp per millisecond squared, towards accelerationAngle. */
    private float acceleration;
    private int accelerationAngle;
    /** Degrees per second. */
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = activity.getResources().getDrawable(drawableResId);
        this.timeToLive = timeToLive;
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /** In any direction. */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return setSpeedModuleAndAngleRange(speedMin, speedMax, 0, 360);
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.minSpeed = speedMin;
        this.maxSpeed = speedMax;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
        return this;
    }

    /** Particles fade out over the last given milliseconds of their life. */
    public ParticleSystem setFadeOut(long millis, Interpolator interpolator) {
        this.fadeOutMillis = millis;
        this.fadeOutInterpolator = interpolator;
        return this;
    }

    /**
     * Emits particlesPerSecond from the emitter's centre for emittingTime milliseconds, never more
     * than maxParticles alive at once. Nothing happens when there is no emitter or no content view.
     */
    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        // A null emitter makes this stub return without emitting anything, unlike Leonids, which
        // reads the emitter's window location straight away and so fails on null.
        if (emitter == null || content == null) {
            return;
        }
        int[] emitterLocation = new int[2];
        int[] contentLocation = new int[2];
        emitter.getLocationInWindow(emitterLocation);
        content.getLocationInWindow(contentLocation);
        final float x = emitterLocation[0] - contentLocation[0] + emitter.getWidth() / 2f;
        final float y = emitterLocation[1] - contentLocation[1] + emitter.getHeight() / 2f;
        final int total = (int) ((long) particlesPerSecond * emittingTime / 1000);
        final ParticleView view = new ParticleView(activity);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(emittingTime + timeToLive);
        animator.setInterpolator(null);
        final int emittingMillis = Math.max(1, emittingTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int emitted;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = animation.getCurrentPlayTime();
                for (Iterator<Particle> it = view.particles.iterator(); it.hasNext(); ) {
                    if (now - it.next().bornAt > timeToLive) {
                        it.remove();
                    }
                }
                int due = (int) Math.min(total, (long) total * now / emittingMillis);
                for (; emitted < due; emitted++) {
                    if (view.particles.size() < maxParticles) {
                        view.particles.add(newParticle(x, y, emitted * (long) emittingMillis / Math.max(1, total)));
                    }
                }
                view.now = now;
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                content.removeView(view);
            }
        });
        animator.start();
    }

    private Particle newParticle(float x, float y, long bornAt) {
        Particle particle = new Particle();
        particle.x = x;
        particle.y = y;
        particle.bornAt = bornAt;
        particle.scale = between(minScale, maxScale);
        double angle = Math.toRadians(between(minAngle, maxAngle));
        float speed = between(minSpeed, maxSpeed) * density;
        particle.speedX = (float) Math.cos(angle) * speed;
        particle.speedY = (float) Math.sin(angle) * speed;
        particle.rotationSpeed = between(minRotationSpeed, maxRotationSpeed);
        return particle;
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private static final class Particle {
        float x;
        float y;
        long bornAt;
        float scale;
        float speedX;
        float speedY;
        float rotationSpeed;
    }

    private final class ParticleView extends View {
        final List<Particle> particles = new ArrayList<>();
        long now;

        ParticleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            double accelerationRadians = Math.toRadians(accelerationAngle);
            float accelerationX = (float) Math.cos(accelerationRadians) * acceleration * density;
            float accelerationY = (float) Math.sin(accelerationRadians) * acceleration * density;
            int halfWidth = drawable.getIntrinsicWidth() / 2;
            int halfHeight = drawable.getIntrinsicHeight() / 2;
            for (Particle particle : particles) {
                long age = now - particle.bornAt;
                float x = particle.x + particle.speedX * age + accelerationX * age * age / 2f;
                float y = particle.y + particle.speedY * age + accelerationY * age * age / 2f;
                float alpha = 1f;
                long left = timeToLive - age;
                if (fadeOutMillis > 0 && left < fadeOutMillis) {
                    float progress = 1f - (float) left / fadeOutMillis;
                    alpha = 1f - (fadeOutInterpolator == null ? progress : fadeOutInterpolator.getInterpolation(progress));
                }
                canvas.save();
                canvas.translate(x, y);
                canvas.rotate(particle.rotationSpeed * age / 1000f);
                canvas.scale(particle.scale, particle.scale);
                drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                drawable.setAlpha((int) (255 * alpha));
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
