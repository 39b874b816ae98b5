package com.solvenix.dogefut18.draw;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.Map;
import java.util.Random;

/**
 * A horizontal strip of tiles that scrolls under a pointer in the middle of the view and slows to
 * a stop. Tile k shows bitmaps.get(indexes[k]) at x = k * tileWidth - offset. Used by the case
 * draw, the jackpot and the roulette; the callers read the result 7 s after start.
 */
public class GameView extends View {

    public interface TickerPlayer {
        void startPlayingTick();
    }

    /** The strip slot the case and jackpot draws stop on (DrawGenerator and Jackpot read it). */
    static final int WIN_SLOT = 31;

    private static final long DURATION = 6500;

    private Map<Integer, Bitmap> bitmaps;
    private int[] indexes;
    private int tileWidth;
    private float fraction;
    private float finalOffset;
    /** Where the strip stops inside the winning tile, 0..1; negative when the roulette gave the stop. */
    private float stopInTile = -1;
    private int lastTile = -1;
    private TickerPlayer tickerPlayer;
    private boolean soundOn;
    private ValueAnimator animator;
    private final Paint pointerPaint = new Paint();

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerPaint.setColor(Color.YELLOW);
        pointerPaint.setStrokeWidth(4);
    }

    /**
     * Case and jackpot draw: the strip stops with slot 31 under the pointer, at a random point
     * inside it away from its edges.
     */
    public void start(TickerPlayer tickerPlayer, Map<Integer, Bitmap> bitmaps, int[] imageIndexes, boolean soundOn, Random rand) {
        Bitmap any = bitmaps.values().iterator().next();
        stopInTile = 0.1f + 0.8f * rand.nextFloat();
        run(tickerPlayer, bitmaps, imageIndexes, any.getWidth(), 0, soundOn);
    }

    /**
     * Roulette: the strip moves by passesFloat boxes; Roulette.go chose that stop.
     */
    public void start(TickerPlayer tickerPlayer, Map<Integer, Bitmap> boxes, int[] indexesToShow, float passesFloat, int boxSide, boolean soundOn) {
        stopInTile = -1;
        run(tickerPlayer, boxes, indexesToShow, boxSide, passesFloat * boxSide, soundOn);
    }

    private void run(TickerPlayer tickerPlayer, Map<Integer, Bitmap> bitmaps, int[] indexes, int tileWidth, float finalOffset, boolean soundOn) {
        stopRendering();
        this.tickerPlayer = tickerPlayer;
        this.bitmaps = bitmaps;
        this.indexes = indexes;
        this.tileWidth = tileWidth;
        this.finalOffset = finalOffset;
        this.soundOn = soundOn;
        fraction = 0;
        lastTile = -1;

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator(2f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                tick();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRendering() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        tickerPlayer = null;
    }

    private float getOffset() {
        if (stopInTile >= 0) {
            // The stop depends on the view width, known only once the view is laid out.
            finalOffset = (WIN_SLOT + stopInTile) * tileWidth - getWidth() / 2f;
        }
        return fraction * finalOffset;
    }

    private void tick() {
        if (tileWidth <= 0) {
            return;
        }
        int tile = (int) ((getOffset() + getWidth() / 2f) / tileWidth);
        if (tile != lastTile) {
            if (lastTile >= 0 && soundOn && tickerPlayer != null) {
                tickerPlayer.startPlayingTick();
            }
            lastTile = tile;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexes == null || tileWidth <= 0) {
            return;
        }
        float offset = getOffset();
        for (int k = 0; k < indexes.length; k++) {
            float x = k * tileWidth - offset;
            if (x + tileWidth < 0 || x > getWidth()) {
                continue;
            }
            Bitmap bitmap = bitmaps.get(indexes[k]);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, x, (getHeight() - bitmap.getHeight()) / 2f, null);
            }
        }
        float middle = getWidth() / 2f;
        canvas.drawLine(middle, 0, middle, getHeight(), pointerPaint);
    }
}
