package com.obvatra.fopenpack.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.Random;

/**
 * Shows the sealed pack and bursts it: the image is cut into tiles that fly away from its centre
 * while fading out, uncovering what lies beneath the view.
 */
public class ExplodeView16 extends View {
    private static final int TILES = 8;
    private static final long DURATION = 1200;

    private Bitmap bitmap;
    private int left;
    private int top;
    private float[] dirX;
    private float[] dirY;
    private float progress;
    private boolean exploding;
    private final Paint paint = new Paint();

    public ExplodeView16(Context context) {
        super(context);
    }

    /**
     * Draws b with its top-left corner at (left, top). b is copied, so the caller may recycle it.
     */
    public void init(int left, int top, Bitmap b) {
        this.left = left;
        this.top = top;
        this.bitmap = b.copy(Bitmap.Config.ARGB_8888, false);
        invalidate();
    }

    /**
     * Bursts the pack from its centre moved by (x, y).
     */
    public void explode(int x, int y) {
        if (bitmap == null || exploding) return;
        exploding = true;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Random random = new Random();
        dirX = new float[TILES * TILES];
        dirY = new float[TILES * TILES];
        for (int i = 0; i < TILES; i++) {
            for (int j = 0; j < TILES; j++) {
                // Each tile flies along the line from the burst point through its own centre.
                float dx = (j + 0.5f) * w / TILES - (w / 2f + x);
                float dy = (i + 0.5f) * h / TILES - (h / 2f + y);
                float speed = 1.5f + random.nextFloat();
                dirX[i * TILES + j] = dx * speed;
                dirY[i * TILES + j] = dy * speed;
            }
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        if (!exploding) {
            canvas.drawBitmap(bitmap, left, top, null);
            return;
        }
        if (progress >= 1f) return;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        paint.setAlpha((int) (255 * (1f - progress)));
        for (int i = 0; i < TILES; i++) {
            for (int j = 0; j < TILES; j++) {
                int sx = j * w / TILES;
                int sy = i * h / TILES;
                int ex = (j + 1) * w / TILES;
                int ey = (i + 1) * h / TILES;
                float ox = left + dirX[i * TILES + j] * progress;
                float oy = top + dirY[i * TILES + j] * progress;
                Rect src = new Rect(sx, sy, ex, ey);
                RectF dst = new RectF(ox + sx, oy + sy, ox + ex, oy + ey);
                canvas.drawBitmap(bitmap, src, dst, paint);
            }
        }
    }
}
