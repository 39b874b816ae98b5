package com.solvenix.dogefut18.flipcoin;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * A frame animation that tells its callback, on the main thread, when a run has shown its last
 * frame. The callback is read when the run ends, so it may be set after start. stop cancels it.
 */
public class CustomAnimationDrawable extends AnimationDrawable {

    public interface AnimationCallback {
        void onAnimationFinish();
    }

    private AnimationCallback animationCallback;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (animationCallback != null) {
                animationCallback.onAnimationFinish();
            }
        }
    };

    public void setAnimationCallback(AnimationCallback animationCallback) {
        this.animationCallback = animationCallback;
    }

    @Override
    public void start() {
        super.start();
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, sumOfFrameDurations());
    }

    @Override
    public void stop() {
        super.stop();
        handler.removeCallbacks(finish);
    }

    private int sumOfFrameDurations() {
        int total = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            total += getDuration(i);
        }
        return total;
    }
}
