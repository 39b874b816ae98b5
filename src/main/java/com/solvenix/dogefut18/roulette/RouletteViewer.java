/*
 * Runs one roulette spin on screen. startDrawRoulette computes the spin with Roulette.go, using
 * the measured width of the draw area and the box size. It then renders the 15 wheel slots to
 * bitmaps, books the coins and the played count at once, and starts the scrolling GameView. Seven
 * seconds later, a posted callback appends the winning number to the history row and animates the
 * result on one bet label. After that animation, the activity's coin menu item and roulette state
 * are updated. releaseHandler cancels the pending callback.
 */
package com.solvenix.dogefut18.roulette;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.draw.GameView;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.HashMap;
import java.util.Map;

public class RouletteViewer {

    private MainActivity activity;

    /**
     * Replaced by each startDrawRoulette call; it holds the delayed result callback so
     * releaseHandler can cancel it.
     */
    private Handler handler;

    public RouletteViewer(MainActivity activity) {
        this.activity = activity;
    }

    public void startDrawRoulette(final Roulette roulette, final int redBet, final int greenBet, final int blackBet) {
        activity.findViewById(R.id.move_box_roulette).setVisibility(View.VISIBLE);
        final GameView gameViewRoulette = activity.findViewById(R.id.move_box_roulette);

        final Map<Integer,Bitmap> boxes = new HashMap<>();

        ActivityUtils activityUtils = new ActivityUtils(activity);

        // Read at this point, so the draw area must already be laid out. A zero width makes the
        // visible-width terms of the spin zero.
        int boxesViewWidth = activity.findViewById(R.id.draw_roulette).getWidth();

        int boxSide = ((int) activity.getResources().getDimension(R.dimen.roulette_box_side));

        // Must run before the loop, which reads the rotated numbers and colors from the roulette.
        roulette.go(boxesViewWidth, boxSide, blackBet, redBet, greenBet);

        // Builds one bitmap per wheel slot, keyed 0 to 14 by slot, with the slot's color as
        // background and its number as label. The GameView draws these through the index strip.
        for(int i=0;i<15;i++) {
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            ViewGroup.LayoutParams boxParams = new ViewGroup.LayoutParams(boxSide, boxSide);
            relativeLayout.setLayoutParams(boxParams);

            TextView textView = new TextView(activity);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            int marginTopLeft = (int) activity.getResources().getDimension(R.dimen.margin_top_left_roulette_number);

            params.setMargins(marginTopLeft, marginTopLeft,0, 0);

            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) activity.getResources().getDimension(R.dimen.roulette_number_textsize));
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(activity.getResources().getColor(R.color.white));

            relativeLayout.addView(textView);

            int colorId = getColorIdFromColorNumber(roulette.getColorAt(i));

            relativeLayout.setBackgroundColor(activity.getResources().getColor(colorId));
            textView.setText(String.valueOf(roulette.getNumberAt(i)));

            relativeLayout.measure(boxSide, boxSide);

            int width = textView.getWidth();
            int height = width;
            textView.layout(0, 0, width, height);

            // Rendered from the box view at boxSide by boxSide.
            Bitmap bitmap = activityUtils.loadBitmapFromView(relativeLayout, boxSide, boxSide);

            boxes.put(i,bitmap);
        }

        // The coins and the played-roulette counter are booked when the spin starts, before any
        // animation, using the total bet and the net result. The coin menu item is refreshed only
        // at the end of the count animation.
        activity.addRouletteCoins(roulette.getBet(), roulette.getValueWinNetto());
        activity.getStateService().increasePlayedRoulette();

        // Gets the same index strip and passesFloat that Roulette used to pick the winner.
        gameViewRoulette.start(new GameView.TickerPlayer() {
            @Override
            public void startPlayingTick() {
                activity.startPlayingTick();
            }
        }, boxes, roulette.getIndexesToShow(), roulette.getPassesFloat(), boxSide, false);


        handler = new Handler();
        // Fixed 7000 ms delay; the result and the history update are not tied to any callback from
        // the GameView.
        handler.postDelayed(new Runnable() {
            public void run() {
                LinearLayout lastDraws = activity.findViewById(R.id.last_draws);
                ViewGroup screen = activity.findViewById(R.id.screen_roulette);

                int screenWidth = screen.getWidth();
                int lastDrawsWidth = lastDraws.getWidth();

                // The history is trimmed by its share of the screen width. When the row is already
                // wider than 80% of the screen, one oldest entry (index 0) is removed before the
                // new one is added; for example, 870 of 1000 px gives 0.87 and one removal.
                float historyShare = ((float)lastDrawsWidth)/screenWidth;

                if(historyShare>0.80f) {
                    lastDraws.removeViewAt(0);
                }

                TextView textView = new TextView(activity);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

                int marginTopLeft = (int) activity.getResources().getDimension(R.dimen.margin_top_left_roulette_number);

                params.setMargins(marginTopLeft, 0,0, 0);

                textView.setLayoutParams(params);

                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) activity.getResources().getDimension(R.dimen.roulette_number_textsize));
                textView.setText(String.valueOf(roulette.getWinnerNumber()));

                textView.setTextColor(activity.getResources().getColor(R.color.white));
                textView.setTypeface(null, Typeface.BOLD);

                // The circle follows the same mapping as the slot colors: 0 green, 1 black,
                // anything else red.
                int drawableId = getCircleDrawableId(roulette.getWinColor());

                textView.setBackgroundResource(drawableId);

                lastDraws.addView(textView);


                final TextView betView;

                // Only one label is animated, chosen by black stake first, then green, then red.
                // With both black and green staked, the black label shows the result.
                if(blackBet > 0) {
                    betView = activity.findViewById(R.id.blackBet);
                } else if (greenBet > 0) {
                    betView = activity.findViewById(R.id.greenBet);
                } else {
                    betView = activity.findViewById(R.id.redBet);
                }

                int valueFrom;

                // A positive net shows +net in green and counts toward the gross; otherwise it
                // shows -bet in red and counts toward minus the bet. For example, a won red stake
                // of 50 shows +50, then counts from 50 to 100.
                if(roulette.getValueWinNetto() > 0){
                    betView.setText("+"+roulette.getValueWinNetto());
                    valueFrom = roulette.getValueWinBrutto();
                    betView.setTextColor(activity.getResources().getColor(R.color.rouletteGreen));
                } else {
                    betView.setText("-"+roulette.getBet());
                    valueFrom = -roulette.getBet();
                    betView.setTextColor(activity.getResources().getColor(R.color.rouletteRed));
                }

                ValueAnimator valueAnimator = new ValueAnimator();

                // Counts from the total bet to valueFrom over one second, and each frame
                // overwrites the +/- text with the bare number. For example, a lost bet of 30
                // counts from 30 down to -30.
                valueAnimator.setObjectValues(roulette.getBet(), valueFrom);
                valueAnimator.setDuration(1000);


                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        betView.setText(((Integer) animation.getAnimatedValue())+"");
                    }
                });

                valueAnimator.start();

                // setRouletteStateRolled is called only here, after the 7 s delay and the 1 s
                // count.
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        activity.updateCoinsMenuItem();
                        activity.setRouletteStateRolled();

                        if(greenBet>0) {
                            roulette.getWinColor();
                        }
                    }
                });
            }
        }, 7000);
    }

    /**
     * Drops the pending result callback, if there is one, so the history, label and state updates
     * do not run. A later startDrawRoulette creates a new Handler.
     */
    public void releaseHandler() {
        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private int getCircleDrawableId(int color) {
        int drawableId;


        if(color == 0) {
            drawableId = R.drawable.circle_green;
        } else if (color == 1) {
            drawableId = R.drawable.circle_black;
        } else {
            drawableId = R.drawable.circle_red;
        }
        return drawableId;
    }

    /**
     * Uses the same 0 green, 1 black, other red mapping as the circle drawables, so the slots and
     * the history agree.
     */
    private int getColorIdFromColorNumber(int color) {
        int colorId;


        if(color == 0) {
            colorId = R.color.rouletteGreen;
        } else if (color == 1) {
            colorId = R.color.rouletteBlack;
        } else {
            colorId = R.color.rouletteRed;
        }
        return colorId;
    }
}
