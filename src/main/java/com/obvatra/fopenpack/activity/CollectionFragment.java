/*
 * Runs the pack-opening screen. A pack image is drawn over the explode panel, and touching it
 * generates a pack, puts the best player's card beneath the image, bursts the image and plays a
 * staged entry of the card's parts. When that ends, a tap on the panel reports achievements and
 * two leaderboard scores, shows the pack's score and lays out the pack's players in a 4 by 3 grid.
 * The next-pack button then rebuilds the start state. Boolean flags make each tap step run once
 * per pack, and setup is posted so the panel has been measured.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.animation.Glider;
import com.obvatra.fopenpack.game.Achievement;
import com.obvatra.fopenpack.game.PlayerService;
import com.obvatra.fopenpack.view.BoundsResizer;
import com.obvatra.fopenpack.view.ExplodeView;
import com.obvatra.fopenpack.view.ViewBounds;

import java.util.List;

public class CollectionFragment extends CardGridFragment {
    private ViewGroup container;
    private TextView tapHereView;
    private TextView scoreView;
    private Button gotoCardsButton;
    private Button showBestPackButton;
    private Button nextPackButton;
    private RelativeLayout explodePanel;
    private ViewGroup cardContainer;
    /**
     * Set when the pack image is touched and read later by the reveal tap, so the reveal always
     * describes the pack that was just opened.
     */
    private PlayerService.PackInfo packInfo;
    /**
     * One-shot guards for the reveal tap, the pack-image touch and the next-pack button. Each is
     * cleared when its listener is attached, which keeps double taps from running a step twice.
     */
    private boolean showPackClicked;
    private boolean explodeClicked;
    private boolean nextClicked;
    private CardFiller cardFiller;
    /**
     * True while the landing animation runs, so a second call cannot start an overlapping one. It
     * is cleared on end or cancel.
     */
    private boolean animated;
    private ViewGroup mainView;
    private ExplodeView explodeView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent is kept because explode_panel is looked up in it rather than in the inflated
        // layout.
        this.container = container;
        mainView = (ViewGroup) inflater.inflate(R.layout.collection_layout, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        explodePanel = (RelativeLayout) container.findViewById(R.id.explode_panel);
        scoreView = (TextView) view.findViewById(R.id.pack_info);
        showBestPackButton = (Button) view.findViewById(R.id.show_best_pack_button);
        gotoCardsButton = (Button) view.findViewById(R.id.goto_cards);
        nextPackButton = (Button) view.findViewById(R.id.goto_next_pack);
        // Deferred until after layout: createAndAddExplodeView sizes everything from
        // explodePanel's width and height, which are still zero before the first measure pass.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                initViews(CollectionFragment.this.container);
            }
        });
    }

    @Override
    public void initViews(View container) {
        super.initViews(container);
        startOver();
    }

    /**
     * Puts the screen back in its pre-open state and stacks a fresh pack image on the panel. A
     * best pack score of 0 is treated as nothing opened yet, so the score text and buttons are
     * hidden. Otherwise the text is the your_best_pack string, the number, a space and the points
     * string.
     */
    public void startOver() {
        nextPackButton.setVisibility(View.GONE);
        int bestScore = playerService.getBestPackScore();
        if (bestScore == 0) {
            gotoCardsButton.setVisibility(View.INVISIBLE);
            scoreView.setVisibility(View.INVISIBLE);
            nextPackButton.setVisibility(View.INVISIBLE);
            showBestPackButton.setVisibility(View.INVISIBLE);
        } else {
            gotoCardsButton.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(getString(R.string.your_best_pack) + bestScore + " " + getString(R.string.points));
            scoreView.setTextColor(getStdColor());
            showBestPackButton.setVisibility(View.VISIBLE);
        }
        createAndAddExplodeView();
        nextClicked = false;

        // The listener is set again on every reset, and nextClicked was cleared just above.
        // Unbinding the panel's drawables before startOver releases the previous pack's images
        // before new ones are added.
        nextPackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!nextClicked) {
                    nextClicked = true;
                    activityUtils.unbindDrawables(explodePanel);
                    startOver();
                }
            }
        });
    }

    /**
     * Arms the panel for the reveal tap that follows the landing animation. On the first tap the
     * listener removes itself and unlocks every achievement returned for the pack. It then submits
     * the total score and the best pack score to their two leaderboards and clears the panel's
     * drawables before showing results.
     */
    public void attachOnClickShowPack() {
        showPackClicked = false;
        explodePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showPackClicked) {
                    showPackClicked = true;
                    explodePanel.setOnClickListener(null);
                    MainActivity mainActivity = (MainActivity) getActivity();
                    List<Achievement> newAchievements = playerService.getCurrentAchivements(packInfo);
                    for (Achievement achievement : newAchievements) {
                        mainActivity.unlockAchievements(getString(achievement.getAchivementId()));
                    }
                    mainActivity.submitScore(getString(R.string.leaderboard_high_scores), playerService.getScore());
                    mainActivity.submitScore(getString(R.string.leaderboard_best_packs), playerService.getBestPackScore());
                    activityUtils.unbindDrawables(explodePanel);
                    // A pack flagged as best gets the new_best format in red; any other pack gets
                    // the not_bad text in the standard colour. Both show calcNewPackScore of the
                    // pack's players.
                    if (packInfo.isBest) {
                        scoreView.setText(String.format(getString(R.string.new_best), playerService.calcNewPackScore(packInfo.players)));
                        scoreView.setTextColor(getRedColor());
                    } else {
                        scoreView.setText(getString(R.string.not_bad) + " " + playerService.calcNewPackScore(packInfo.players) + " " + getString(R.string.points));
                        scoreView.setTextColor(getStdColor());
                    }
                    scoreView.setVisibility(View.VISIBLE);
                    nextPackButton.setVisibility(View.VISIBLE);
                    gotoCardsButton.setVisibility(View.VISIBLE);
                    int ROWS = 4;
                    int COLUMNS = 3;
                    int MARGIN_X = 20;
                    int MARGIN_Y = 20;
                    // Lays the pack's players into a grid of 4 rows by 3 columns with 20-unit
                    // margins, drawn directly on the explode panel.
                    CardGridFiller cardGridFiller = new CardGridFiller(ROWS, COLUMNS, MARGIN_X, MARGIN_Y, explodePanel, CollectionFragment.this);
                    cardGridFiller.fillCardsGrid(packInfo.players, true);
                }
            }
        });
    }

    /**
     * Builds the pack image at 80% of the panel, centred, with a tap label and a card container
     * added beneath it. Example: a 1000x1500 panel gives an 800x1200 target for BoundsResizer. The
     * offsets come from the resized bitmap's real size, so if it is 600x1000 they are 200 and 250.
     */
    public void createAndAddExplodeView() {
        explodeView = new ExplodeView(getContext());
        Log.i("smok", "" + explodePanel.getHeight());
        Log.i("smok", "" + explodePanel.getWidth());
        int imageWidth = 472;
        int imageHeight = 728;
        int containerWidth = explodePanel.getWidth();
        int containerHeight = explodePanel.getHeight();
        // The 472x728 size is the requested size for the sampled decode and the source size given
        // to BoundsResizer.
        Bitmap original = activityUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.collection_start3, imageWidth, imageHeight);
        float ratio = 0.8f;
        int explodeImageWidth = (int) (containerWidth * ratio);
        int explodeImageHeight = (int) (containerHeight * ratio);
        BoundsResizer bmpBoundsResizer = new BoundsResizer(imageWidth, imageHeight, explodeImageWidth, explodeImageHeight);
        Bitmap newBitmap = activityUtils.getResizedBitmap(original, bmpBoundsResizer.scale(imageWidth), bmpBoundsResizer.scale(imageHeight));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(containerWidth, containerHeight);
        explodeView.setLayoutParams(layoutParams);
        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();
        int offsetImageX = (containerWidth - width) / 2;
        int offsetImageY = (containerHeight - height) / 2;
        explodeView.init(offsetImageX, offsetImageY, newBitmap);
        original.recycle();
        newBitmap.recycle();
        // The label starts 70% of the way down the image and is 10% of its height. With a panel
        // 1500 tall and an image 1000 tall, that is 250 + 700 = 950, with a height of 100.
        int offsetY = (containerHeight - height) / 2 + (int) (0.7f * height);
        tapHereView = viewFactory.createTapHereView(offsetY, (int) (0.1f * height));
        float cardRatio = 0.8f;
        float imageRatio = 2f / 3;
        // The card is 80% of the explode image height, and its width is two thirds of that. A 1200
        // height gives a 640x960 container.
        int cardContainerWidth = (int) (explodeImageHeight * cardRatio * imageRatio);
        int cardContainerHeight = (int) (explodeImageHeight * cardRatio);
        final ViewBounds cardBounds = new ViewBounds(0, 0, cardContainerWidth, cardContainerHeight);
        cardContainer = viewFactory.newRelativeLayoutForCardContainer(cardBounds);
        // The add order sets the stacking: the card container sits under the explode view, and the
        // tap label sits on top. The card therefore stays covered until the image explodes.
        explodePanel.addView(cardContainer);
        explodePanel.addView(explodeView);
        explodePanel.addView(tapHereView);
        explodeClicked = false;
        explodeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN acts. The method returns false, so the event is never consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!explodeClicked) {
                        explodeView.setOnTouchListener(null);
                        explodeClicked = true;
                        // The pack is generated only on this first touch, so each reset leads to a
                        // new pack.
                        packInfo = playerService.generatePack();
                        cardContainer.addView(viewFactory.newImageView(packInfo.getBestPlayer().getCardResId(), cardBounds));
                        tapHereView.setVisibility(View.INVISIBLE);
                        gotoCardsButton.setVisibility(View.INVISIBLE);
                        showBestPackButton.setVisibility(View.GONE);
                        scoreView.setVisibility(View.INVISIBLE);
                        cardFiller = new CardFiller(cardContainer, cardContainerWidth, cardContainerHeight, CollectionFragment.this);
                        cardFiller.fillCardContainer(packInfo.getBestPlayer());
                        cardFiller.setAlphaForCardViews();
                        // Posted so the card container has laid out its new child views before the
                        // explosion and the landing animation start on them.
                        cardContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                explodeView.explode(0, 0);
                                landingAnimation();
                            }
                        });
                    }
                }
                return false;
            }
        });
    }

    /**
     * Plays six card parts together, each with its own delay: position and flag at 2000 ms, photo
     * at 3000, name at 4000, and attributes and overall at 4200. Each lasts 800 ms, so the set
     * finishes about 5000 ms after the start.
     */
    public void landingAnimation() {
        if (!animated) {
            animated = true;
            int duration = 800;
            AnimatorSet animatorSet = new AnimatorSet();
            AnimatorSet animatorSetPosition = getAnimatorSet(duration, cardFiller.positionView, 2000);
            AnimatorSet animatorSetFlag = getAnimatorSet(duration, cardFiller.flagView, 2000);
            AnimatorSet animatorSetPhoto = getAnimatorSet(duration, cardFiller.photoView, 3000);
            AnimatorSet animatorSetPlayerName = getAnimatorSet(duration, cardFiller.playerNameView, 4000);
            AnimatorSet animatorSetAtt = getAnimatorSet(duration, cardFiller.attContainer, 4200);
            AnimatorSet animatorSetOveral = getAnimatorSet(duration, cardFiller.overallView, 4200);
            animatorSet.playTogether(animatorSetPosition, animatorSetFlag, animatorSetPhoto, animatorSetPlayerName, animatorSetAtt, animatorSetOveral);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Skips UI updates when the fragment is no longer added by the time the
                    // animation ends. Only a completed animation arms the reveal tap; a cancel
                    // just removes the pack image.
                    if (isAdded()) {
                        explodePanel.removeView(explodeView);
                        scoreView.setText(R.string.tap_card_to_show);
                        scoreView.setTextColor(getStdColor());
                        scoreView.setVisibility(View.VISIBLE);
                        attachOnClickShowPack();
                        animated = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    explodePanel.removeView(explodeView);
                    animated = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    private int getRedColor() {
        return Color.parseColor("#FF0000");
    }

    private int getStdColor() {
        return getResources().getColor(android.R.color.primary_text_light);
    }

    @NonNull
    private AnimatorSet getAnimatorSet(int duration, View viewToAnimate, int startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                Glider.glide(duration, ObjectAnimator.ofFloat(viewToAnimate, "scaleX", 3, 1)),
                Glider.glide(duration, ObjectAnimator.ofFloat(viewToAnimate, "scaleY", 3, 1)),
                ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0, 1));
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        return animatorSet;
    }

    /**
     * Slides the view one window height up when fromLeft is true and down otherwise, while
     * rotating it to -120 degrees over 500 ms.
     */
    private void animateCard(View viewToAnimate, boolean fromLeft, int windowHeight) {
        AnimatorSet explodeCardAnimation = new AnimatorSet();
        explodeCardAnimation.playTogether(ObjectAnimator.ofFloat(viewToAnimate, "translationY", 0, fromLeft ? -windowHeight : windowHeight),
                ObjectAnimator.ofFloat(viewToAnimate, "rotation", 0, -120));
        explodeCardAnimation.setDuration(500);
        explodeCardAnimation.addListener(new Animator.AnimatorListener() {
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
        explodeCardAnimation.start();
    }
}
