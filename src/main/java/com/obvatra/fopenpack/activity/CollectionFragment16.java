/*
 * Runs a pack-opening screen. Once the panel has been laid out, a scaled pack image is placed in
 * it over an empty card container. The first touch on that image generates a pack, builds its best
 * player's card and plays a staggered zoom-in of the card's parts. After the animation, a tap on
 * the panel reports achievements and scores, shows the pack's score and lays out all of the pack's
 * players. The next-pack button clears the panel and restarts this cycle through startOver.
 * Boolean flags, reset at each stage, keep a repeated tap from running a step twice.
 */
package com.obvatra.fopenpack.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.animation.Glider16;
import com.obvatra.fopenpack.game.Achievement16;
import com.obvatra.fopenpack.game.PlayerService16;
import com.obvatra.fopenpack.view.BoundsResizer16;
import com.obvatra.fopenpack.view.ExplodeView16;
import com.obvatra.fopenpack.view.ViewBounds16;

import java.util.List;

public class CollectionFragment16 extends CardGridFragment16 {
    /**
     * Parent passed to onCreateView; the explode panel and the rewarded-video button are looked up
     * in it, not in this fragment's own view.
     */
    private ViewGroup container;
    private ViewGroup mainView;
    private RelativeLayout explodePanel;
    private TextView scoreView, tapHereView;
    private Button gotoCardsButton;
    private Button nextPackButton;
    private Button showBestPackButton;
    private ExplodeView16 explodeView;
    private ViewGroup cardContainer;
    /**
     * Pack generated by the first touch; attachOnClickShowPack reads it later, so it must be set
     * before that tap handler runs.
     */
    private PlayerService16.PackInfo packInfo;
    /**
     * Guards landingAnimation against a second start; it is cleared when the animation ends while
     * attached, or when it is cancelled.
     */
    private boolean animated;
    /**
     * One-shot guards, one per tap handler; each is reset just before its listener is installed
     * again.
     */
    private boolean nextClicked;
    private boolean explodeClicked;
    private boolean showPackClicked;
    private CardFiller16 cardFiller;
    private ImageView rewardedVideoButton;
    private Button button2018;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept because onViewCreated searches the parent container for the explode panel and the
        // rewarded button.
        this.container = container;
        // attachToRoot is false because the fragment manager adds the returned view itself.
        mainView = (ViewGroup) inflater.inflate(
                R.layout.collection_layout16, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        explodePanel = (RelativeLayout) container.findViewById(R.id.explode_panel);
        scoreView = (TextView) view.findViewById(R.id.pack_info);
        showBestPackButton = (Button) view.findViewById(R.id.show_best_pack_button);
        gotoCardsButton = (Button) view.findViewById(R.id.goto_cards);
        nextPackButton = (Button) view.findViewById(R.id.goto_next_pack);
        rewardedVideoButton = (ImageView) container.findViewById(R.id.rewarded_video_button);
        button2018 = (Button) view.findViewById(R.id.goto_2018);
        // Fills the application field declared in the superclass; its flag decides whether the
        // 2018 button stays.
        application = (OpenPackApplication) getContext().getApplicationContext();
        if (!application.getShowNames18()) {
            // remove 2018 Button if "Show 18 names" is not active
            button2018.setVisibility(View.GONE);
        }
        // Queues initViews behind the current layout pass, so the panel sizes read in
        // createAndAddExplodeView come from a measured panel.
        explodePanel.post(new Runnable() {
            @Override
            public void run() {
                initViews(container);
            }
        });
    }
    @Override
    public void initViews(View container) {
        super.initViews(container);
        startOver();
    }

    /**
     * Resets the screen to its pre-opening state and adds a fresh pack image. It is called once
     * from initViews and again on each next-pack tap.
     */
    public void startOver() {
        nextPackButton.setVisibility(View.GONE);
        final int bestPackScore = playerService.getBestPackScore();
        // A best score of zero (no scored pack yet) hides the score and the navigation buttons;
        // otherwise the best score is shown.
        if (bestPackScore == 0) {
            gotoCardsButton.setVisibility(View.INVISIBLE);
            scoreView.setVisibility(View.INVISIBLE);
            nextPackButton.setVisibility(View.INVISIBLE);
            showBestPackButton.setVisibility(View.INVISIBLE);
        } else {
            gotoCardsButton.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.VISIBLE);
            // For a best score of 120 the text is the your_best_pack string, then 120, a space and
            // the points string.
            String text = getString(R.string.your_best_pack) + bestPackScore +
                    " " + getString(R.string.points);
            scoreView.setText(text);
            scoreView.setTextColor(getStdColor());
            showBestPackButton.setVisibility(View.VISIBLE);
        }
        createAndAddExplodeView();
        // Cleared before the listener is installed, so the next-pack button works once per cycle.
        nextClicked = false;
        nextPackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextClicked) return;
                nextClicked = true;
                // The panel is passed to unbindDrawables before startOver adds a new pack image to
                // it.
                activityUtils.unbindDrawables(explodePanel);
                startOver();
            }
        });
    }

    /**
     * Installed only when the landing animation ends, so the pack cannot be revealed while its
     * card is still animating.
     */
    public void attachOnClickShowPack() {
        showPackClicked = false;
        explodePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showPackClicked) return;
                showPackClicked = true;
                // Removing the listener and setting the flag both keep a quick double tap from
                // reporting scores twice.
                explodePanel.setOnClickListener(null);

                hideRewardedButton();

                MainActivity16 activity = (MainActivity16) getActivity();
                // Each achievement earned by this pack is unlocked; the activity skips the call
                // when no user is signed in.
                List<Achievement16> unlockedAchievements = playerService.getCurrentAchivements(packInfo);
                for (Achievement16 unlockedAchievement : unlockedAchievements) {
                    activity.unlockAchievements(
                            getString(unlockedAchievement.getAchivementId()));
                }
                // Both the total score and the best pack score are submitted on every reveal, not
                // only when a record is set.
                activity.submitScore(getString(
                        R.string.leaderboard_high_scores), playerService.getScore());
                activity.submitScore(getString(
                        R.string.leaderboard_best_packs), playerService.getBestPackScore());
                activityUtils.unbindDrawables(explodePanel);
                // A best pack gets the formatted new_best16 text in red. Any other pack gets
                // not_bad, then the score, then points, in the standard color; a score of 85 reads
                // not_bad + " 85 " + points.
                if (packInfo.isBest) {
                    scoreView.setText(
                            String.format(getString(R.string.new_best16),
                                    playerService.calcNewPackScore(packInfo.players)));
                    scoreView.setTextColor(getRedColor());
                } else {
                    String text = getString(R.string.not_bad) + " " +
                            playerService.calcNewPackScore(packInfo.players) + " " +
                            getString(R.string.points);
                    scoreView.setText(text);
                    scoreView.setTextColor(getStdColor());
                }
                scoreView.setVisibility(View.VISIBLE);
                nextPackButton.setVisibility(View.VISIBLE);
                gotoCardsButton.setVisibility(View.VISIBLE);
                // The revealed players are drawn straight into the explode panel through
                // CardGridFiller16.
                new CardGridFiller16(4, 3, 20 , 20,
                        explodePanel, CollectionFragment16.this).fillCardsGrid(packInfo.players, true);
            }
        });
    }

    /**
     * Builds the pack image and the hidden card container, and wires the one-time touch that opens
     * the pack. Both depend on the panel's measured width and height.
     */
    public void createAndAddExplodeView() {
        explodeView = new ExplodeView16(getContext());
        Log.i("smok", "" + explodePanel.getHeight());
        Log.i("smok", "" + explodePanel.getWidth());
        final int maxWidth = explodePanel.getWidth();
        final int maxHeight = explodePanel.getHeight();
        // originalWidth  472px
        // originalHeight 728px
        Bitmap originalBitmap = ActivityUtils16.decodeSampledBitmapFromResource(getResources(),
                R.drawable.collection_start316, 472, 728);
        // The 472 by 728 source is fitted into 80% of the panel's width and height before
        // resizing.
        BoundsResizer16 boundsResizer = new BoundsResizer16(472, 728,
                (int) (0.8f * maxWidth), (int) (0.8f * maxHeight));
        Bitmap newBitmap = activityUtils.getResizedBitmap(originalBitmap,
                boundsResizer.scale(472), boundsResizer.scale(728));
        final ViewGroup.LayoutParams playParams =
                new ViewGroup.LayoutParams(maxWidth, maxHeight);
        explodeView.setLayoutParams(playParams);
        final int bitmapWidth = newBitmap.getWidth();
        final int bitmapHeight = newBitmap.getHeight();
        // Centers the bitmap in the panel; a 1000 px wide panel with a 600 px bitmap gives a left
        // margin of 200.
        final int leftMargin = (maxWidth - bitmapWidth) / 2;
        final int topMargin = (maxHeight - bitmapHeight) / 2;
        explodeView.init(leftMargin, topMargin, newBitmap);
        originalBitmap.recycle();
        newBitmap.recycle();
        // The hint's first argument is the top margin plus 70% of the bitmap height, and its
        // second is 10% of that height; a 1000 px bitmap with a 50 px top margin gives 750 and
        // 100.
        tapHereView = viewFactory.createTapHereView(
                topMargin + (int) (0.7f * bitmapHeight), (int) (0.1f * bitmapHeight));
        // Card height is 80% of the truncated 80% panel height, and width is two thirds of that. A
        // 1500 px panel gives 1200, then a height of 960 and a width of 640.
        final float cardHeight = 0.8f * (int) (0.8f * maxHeight);
        final int height = (int) cardHeight;
        final int width = (int) (2.0f / 3.0f * cardHeight);
        final ViewBounds16 jokerBounds = new ViewBounds16(0, 0, width, height);
        cardContainer = viewFactory.newRelativeLayoutForCardContainer(jokerBounds);
        // Children added later draw on top, so the card container sits beneath the pack image and
        // the hint until the image is removed.
        explodePanel.addView(cardContainer);
        explodePanel.addView(explodeView);
        explodePanel.addView(tapHereView);
        explodeClicked = false;
        explodeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the pack. Returning false leaves the touch unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (explodeClicked) return false;
                    // Detaching the listener and setting the flag together ensure that one touch
                    // generates exactly one pack.
                    explodeView.setOnTouchListener(null);
                    explodeClicked = true;
                    MainActivity16 activity = (MainActivity16) getActivity();
                    packInfo = playerService.generatePack(false);
                    ImageView jokerCard = viewFactory.newImageView(packInfo.getBestPlayer().
                            getCardResId(), jokerBounds);
                    cardContainer.addView(jokerCard);
                    tapHereView.setVisibility(View.INVISIBLE);
                    gotoCardsButton.setVisibility(View.INVISIBLE);
                    showBestPackButton.setVisibility(View.GONE);
                    scoreView.setVisibility(View.INVISIBLE);
                    cardFiller = new CardFiller16(cardContainer, width, height, CollectionFragment16.this);
                    cardFiller.fillCardContainer(packInfo.getBestPlayer());
                    cardFiller.setAlphaForCardViews();
                    // Posting lets the new card views be laid out before the explosion and the
                    // zoom animations start.
                    cardContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            explodeView.explode(0, 0);
                            landingAnimation();
                        }
                    });
                }
                return false;
            }
        });
    }

    public void landingAnimation() {

        // A second call during a running animation returns at once and starts nothing.
        if (animated) return;
        animated = true;
        AnimatorSet mainAnimator = new AnimatorSet();
        // Each part zooms from three times its size to normal and fades in over 800 ms. Position
        // and flag start at 2000 ms, the photo at 3000 ms, the name at 4000 ms, and the attributes
        // and overall rating at 4200 ms, so the whole set ends at 5000 ms.
        AnimatorSet positionAnimator = getAnimatorSet(800, cardFiller.positionView, 2000);
        AnimatorSet flagAnimator = getAnimatorSet(800, cardFiller.flagView, 2000);
        AnimatorSet photoAnimator = getAnimatorSet(800, cardFiller.photoView, 3000);
        AnimatorSet playerNameAnimator = getAnimatorSet(800, cardFiller.playerNameView, 4000);
        AnimatorSet attAnimator = getAnimatorSet(800, cardFiller.attContainer, 4200);
        AnimatorSet overallAnimator = getAnimatorSet(800, cardFiller.overallView, 4200);

        mainAnimator.playTogether(positionAnimator, flagAnimator, photoAnimator,
                playerNameAnimator, attAnimator, overallAnimator);

        mainAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) { // the fragment may be detached before the animation ends
                    explodePanel.removeView(explodeView);
                    scoreView.setText(R.string.tap_card_to_show);
                    scoreView.setTextColor(getStdColor());
                    scoreView.setVisibility(View.VISIBLE);
                    // Arms the reveal tap; the score view meanwhile tells the user to tap the
                    // card.
                    attachOnClickShowPack();
                    animated = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the pack image is removed and the guard is cleared, but no reveal tap
                // is installed.
                explodePanel.removeView(explodeView);
                animated = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mainAnimator.start();
    }

    private int getRedColor() {
        return Color.parseColor("#FF0000");
    }

    /**
     * Standard text color for ordinary messages; getRedColor marks only a new best pack.
     */
    private int getStdColor() {
        return getResources().getColor(android.R.color.primary_text_light);
    }

    @NonNull
    private AnimatorSet getAnimatorSet(int duration , View view, int startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                Glider16.glide(duration,  ObjectAnimator.ofFloat(view, "scaleX", 3, 1)),
                Glider16.glide(duration,  ObjectAnimator.ofFloat(view, "scaleY", 3, 1)),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1));
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        return animatorSet;
    }

    /**
     * Moves the card by dy over 500 ms, upward for the home team and downward otherwise, while
     * rotating it to minus 120 degrees.
     */
    private void animateCard(View cardView, boolean isHomeTeam, int dy) {
        float len =  dy;
        float angle = -120 ;
        AnimatorSet mainAnimatorSet = new AnimatorSet();
        mainAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(cardView, "translationY", 0, isHomeTeam ? -len : len),
                ObjectAnimator.ofFloat(cardView, "rotation", 0, angle));
        mainAnimatorSet.setDuration(500);
        mainAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mainAnimatorSet.start();
    }

    public void hideRewardedButton() {
        // GONE also frees the button's layout space; the reveal tap calls this.
        rewardedVideoButton.setVisibility(View.GONE);
    }
}
