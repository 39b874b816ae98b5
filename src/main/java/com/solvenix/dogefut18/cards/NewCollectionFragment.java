/*
 * Runs the pack-opening screen. A first tap on the frame generates a pack, charges its price and
 * plays an animated reveal of the pack's best card; a later tap lays all the pack's cards out in a
 * grid with sell and keep buttons. Control runs from onViewCreated to showDraw, startOver and
 * initAfterInflate, then to the touch handler from initExplodePanel, which fills a WalkoutCard and
 * calls startAnimation. The end of that chained animation runs prepareToShowPack, and the next
 * click calls showPack. The flags nextClicked, explodeClicked and showPackClicked keep each step
 * from running twice, and canBeBackPressed reports when leaving the screen is allowed.
 */
package com.solvenix.dogefut18.cards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardInfo;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.CardType;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.solvenix.dogefut18.view.ViewBounds;
import com.plattysoft.leonids.ParticleSystem;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * Reads myCaseId, the current case, the bonus counter and coins from MainActivity. CardGridFiller
 * and CardFiller are handed this fragment, and the public card methods at the end map a CardInfo
 * to its grid slot.
 */
public class NewCollectionFragment extends Fragment {

    /**
     * Fade lengths in milliseconds. 1000 is used for big screen flags, positions, crests and the
     * player photo, 500 for each group of details, and 200 for single small items appearing on the
     * card.
     */
    private static final int FADE_IN_OUT_DURATION = 1000;
    private static final int MEDIUM_FADE_IN_DURATION = 500;
    private static final int SHORT_FADE_IN_DURATION = 200;

    /**
     * Guards the next-pack button. It is true from an accepted tap until initAfterInflate of the
     * new layout clears it, so one layout starts at most one startOver.
     */
    private boolean nextClicked;

    /**
     * Callback shape used by addOnEndListener, which forwards only the end event of an Animator.
     */
    public interface OnEndAnimationListener {
        void onAnimationEnd(Animator animation);
    }

    /**
     * Size of mainFrame, captured when startAnimation runs. Every offset, shake amplitude and
     * position text size in the reveal is scaled from these two values.
     */
    private int mainWidth;
    private int mainHeight;
    private ImageView packView;
    private View cardLayout;
    private View emiter;
    private TextView rankView;
    private TextView rankView2;
    private TextView posView;
    private TextView posView2;
    private ImageView flagView;
    private ImageView flagView2;
    private ImageView flagBottomView;
    private ImageView flagBottomView2;
    private TextView cardNameView;
    private Button gotoCardsButton;
    private Button gotoMyPacksButton;
    private ViewGroup container;
    private View mainView;
    private PackViewFactory viewFactory;
    private ViewGroup cardContainer;
    private OpenPackApplication application;
    private StateService stateService;
    private CardService cardService;
    private RelativeLayout screen1View;
    private RelativeLayout screen2View;
    private ImageView card2View;
    private ImageView card1View;
    private KonfettiView viewKonfetti;
    /**
     * Data about the best card of the generated pack. The touch handler from initExplodePanel
     * fills it before calling startAnimation, and it stays null until that first tap.
     */
    private WalkoutCard walkoutCard;
    private TextView cardClubTextView;
    private View cardNationView;
    private TextView cardRatingView;
    private TextView cardPositionView;
    private TextView cardPacView;
    private TextView cardShoView;
    private TextView cardDriView;
    private TextView cardDefView;
    private TextView cardPhyView;
    private TextView cardPasView;
    private View cardFaceView;
    private View cardClubView;
    private ImageView herbView;
    private ImageView herbView2;
    /**
     * Set on the first ACTION_DOWN so that a pack is generated and paid for only once per layout.
     * initExplodePanel clears it for each new layout.
     */
    private boolean explodeClicked = false;
    private CardFiller cardFiller;
    /**
     * Result of cardService.generatePack for the current layout. showPack, the sell buttons and
     * the public card methods all index into its cards list.
     */
    private CardService.PackInfo packInfo;
    private Case aCase;
    private TextView tapInfoView;
    private TextView infoView;
    /**
     * Stops showPack from running twice. prepareToShowPack and the skip handler clear it just
     * before the grid may be shown.
     */
    private boolean showPackClicked;
    private ViewGroup mainFrame;
    private CardGridFiller cardGridFiller;
    private Button nextPackButton;
    private Button sellAllButton;
    private Button sellDupsButton;
    private Button saveAllButton;
    private ActivityUtils activityUtils;
    /**
     * Non-null when the pack being opened is one the player already owns. In that case the price
     * is zero, the owned case is removed on opening, and navigation offers the my-packs screen
     * instead of another pack.
     */
    private Integer myCaseId;
    private boolean myPack;
    private MainActivity mainActivity;
    private Button skipButton;
    private ViewGroup packPanel;
    /**
     * Exposed through getCanBeBackPressed. It is true while waiting for the opening tap, false
     * from that tap until showPack runs, and true again once the grid is shown.
     */
    private boolean canBeBackPressed = true;
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.container = container;
        this.inflater = inflater;

        mainView = (ViewGroup) inflater.inflate(R.layout.new_collection_layout, container, false);

        // The application object supplies the AppManager, from which the state and card services
        // are taken.
        application = (OpenPackApplication) getContext().getApplicationContext();

        AppManager appManager = this.application.getAppManager();
        activityUtils = new ActivityUtils(getActivity());
        stateService = appManager.getStateService();
        cardService = appManager.getCardService();
        viewFactory = new PackViewFactory(getActivity());

        mainActivity = (MainActivity) getActivity();
        // Reports this class's simple name as the current screen to the activity's analytics
        // object.
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);
        return mainView;
    }

    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a fresh creation starts the flow. When saved state is present, showDraw is never
        // called from here, so no pack layout is added.
        if (savedInstanceState == null) {
            // Waits for the first layout pass so views have real sizes before anything is
            // measured. The listener removes itself, so it runs only once.
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ActivityUtils.removeGlobalLayoutListener(mainView, this);
                    showDraw(view);
                }
            });
        }
    }

    private void showDraw(View view) {
        // The owned-case id is read once here. myPack and getCasePrice depend on it for the rest
        // of this fragment's view.
        myCaseId = mainActivity.myCaseId;
        myPack = myCaseId != null;
        aCase = mainActivity.getCase();

        //findViews

        mainFrame = (ViewGroup) mainActivity.findViewById(R.id.main_panel_frame);

        tapInfoView = (TextView) view.findViewById(R.id.tap_pack_info);
        infoView = (TextView) view.findViewById(R.id.pack_info);

        gotoCardsButton = (Button) view.findViewById(R.id.goto_cards);

        gotoMyPacksButton = (Button) view.findViewById(R.id.goto_my_packs);
        gotoMyPacksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoMyPacks();
            }
        });

        gotoCardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoMyCardsNoPopup();
            }
        });

        nextPackButton = (Button) view.findViewById(R.id.goto_next_pack);
        sellAllButton = (Button) view.findViewById(R.id.sell_all);
        sellDupsButton = (Button) view.findViewById(R.id.sell_dups);
        saveAllButton = (Button) view.findViewById(R.id.save_all);
        // Unlike the other buttons, skip is looked up in the parent container rather than in this
        // fragment's view.
        skipButton = (Button) container.findViewById(R.id.skip_button);

        packPanel = (ViewGroup) view.findViewById(R.id.pack_panel);

        startOver();
    }

    /**
     * Adds a fresh pack_open_layout to mainFrame for every pack. Initialisation waits until that
     * layout has been measured, because initAfterInflate and the later reveal need sizes.
     */
    public void startOver() {
        final View layout = inflater.inflate(R.layout.pack_open_layout, null);
        mainFrame.addView(layout);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ActivityUtils.removeGlobalLayoutListener(layout, this);
                initAfterInflate();
            }
        });
    }

    public void initAfterInflate() {
        canBeBackPressed = true;

        // Each initialised layout decrements nextBonus. When it reaches exactly 0, the reward
        // dialog is shown and the activity resets the counter.
        mainActivity.nextBonus--;

        if (mainActivity.nextBonus == 0) {
            CollectionFragment.showRewardDialog(mainActivity);
            mainActivity.resetNextBonusValue();
        }

        // Brings the buttons back to the waiting state: decision and navigation buttons are
        // hidden, and only the tap prompt shows.
        hideDecisionButtons();

        ActivityUtils.unbindDrawables(packPanel);
        initExplodePanel();

        nextPackButton.setVisibility(View.GONE);
        gotoCardsButton.setVisibility(View.GONE);
        gotoMyPacksButton.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        tapInfoView.setVisibility(View.VISIBLE);

        // The price is shown in whole thousands using integer division. 15000 gives "15k SC" and
        // 2500 gives "2k SC". Any price under 1000, including the zero of an owned pack, leaves
        // only the base text.
        int priceValue = getCasePrice() / 1000;

        String baseText = mainActivity.getString(R.string.tap_to_open);

        if (priceValue != 0) {
            tapInfoView.setText(baseText + " (" + priceValue + "k SC)");
        } else {
            tapInfoView.setText(baseText);
        }

        nextClicked = false;

        // nextClicked is set before the coin and card-limit checks, so repeated taps cannot stack
        // up several startOver calls. It is cleared again when a check fails or the next layout
        // initialises.
        nextPackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nextClicked) {
                    return;
                }
                nextClicked = true;
                boolean isValid = true;
                // The coin check uses the same getCasePrice that the opening tap later deducts.
                // The card limit check rejects the tap once the player count reaches 100000.
                if (mainActivity.getCoins() < getCasePrice()) {
                    Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                    isValid = false;
                } else if (cardService.getPlayersCount() >= 100000) {
                    Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.card_limit_exceeded, 100000), Toast.LENGTH_SHORT).show();
                    isValid = false;
                }
                // On a failed check nextClicked returns to false so the player can try again. On
                // success it stays true until the new layout's initAfterInflate clears it.
                nextClicked = isValid;
                if (isValid) {
                    startOver();
                }
            }
        });
    }

    private void hideDecisionButtons() {
        sellDupsButton.setVisibility(View.GONE);
        sellAllButton.setVisibility(View.GONE);
        saveAllButton.setVisibility(View.GONE);
    }

    /**
     * Owned packs lead back to the my-packs list instead of offering another paid pack. The cards
     * button is shown in both cases.
     */
    private void showNavigateButtons() {
        if (myPack) {
            gotoMyPacksButton.setVisibility(View.VISIBLE);
        } else {
            nextPackButton.setVisibility(View.VISIBLE);
        }
        gotoCardsButton.setVisibility(View.VISIBLE);
    }

    private void startAnimation() {
        // The stadium background is set on the parent container, and onStop clears it again.
        container.setBackgroundResource(R.drawable.stadium);

        // initViews must run first. It finds every view used below in the newly added layout and
        // sets their starting alpha, rotation and visibility.
        initViews();

        mainHeight = this.mainFrame.getHeight();
        mainWidth = this.mainFrame.getWidth();

        // On the first screen, the flag, position text and bottom flag are shifted left by 7% of
        // the frame width, and the crest by 4%. At 1080 px wide that is -75.6 px and -43.2 px.
        float finalTransition = -mainWidth * 0.07f;

        flagView.setTranslationX(finalTransition);
        posView.setTranslationX(finalTransition);
        flagBottomView.setTranslationX(finalTransition);

        float finalHerbTranstion = -mainWidth * 0.04f;
        herbView.setTranslationX(finalHerbTranstion);


        // Text sizes follow each view's current height. For example, ratio 0.5 on a 60 px tall
        // stat view gives 30 px text. The views must already be laid out; otherwise their height,
        // and so their text size, is 0.
        autoTextSize(cardNameView, 0.6f);
        autoTextSize(cardPositionView, 0.7f);
        autoTextSize(cardClubTextView, 0.7f);

        autoTextSize(cardRatingView, 0.8f);
        autoTextSize(cardPacView, 0.5f);
        autoTextSize(cardShoView, 0.5f);
        autoTextSize(cardDriView, 0.5f);
        autoTextSize(cardDefView, 0.5f);
        autoTextSize(cardPhyView, 0.5f);
        autoTextSize(cardPasView, 0.5f);

        Animator cardDownAnimator = createCardDownAnimator();

        // Door offsets are 1.5% of the width and 0.5% of the height, for example 16.2 px and 9.6
        // px on a 1080×1920 frame.
        float doorMoveX = mainWidth * 0.015f;
        float doorMoveY = mainHeight * 0.005f;

        Animator doorAnimator = createDoorAnimator(doorMoveX, doorMoveY);

        Bitmap packBitmap = walkoutCard.packBitmap;
        // The pack image is cut into left and right halves that act as two doors. With integer
        // division, an odd width such as 301 gives two 150 px halves and the last column is in
        // neither.
        Bitmap bitmap1 = Bitmap.createBitmap(packBitmap, 0, 0, packBitmap.getWidth() / 2, packBitmap.getHeight());
        Bitmap bitmap2 = Bitmap.createBitmap(packBitmap, packBitmap.getWidth() / 2, 0, packBitmap.getWidth() / 2, packBitmap.getHeight());

        card1View.setImageBitmap(bitmap1);
        card2View.setImageBitmap(bitmap2);

        // Walkout packs push each half 3 × doorMoveX, which is 48.6 px at 1080 px wide, before the
        // screens swing out. Other packs push each half 3 × (width / 24), which is 135 px at 1080
        // px wide.
        Animator packAnimator = createPackMoveAnimator(walkoutCard.isWalkout() ? doorMoveX : mainWidth / 24);


        Animator cardAnimator;

        if (walkoutCard.isWalkout()) {
            Animator screenMove = createScreenMove(mainWidth * 0.13f, mainHeight * 0.05f);

            // inScaled false keeps the mask at its stored pixel size instead of scaling it by
            // screen density. It is stretched to the screen size when drawn.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;

            Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mask, options);

            // Both screens' flag bitmaps are sized from screen1View alone.
            int width = screen1View.getWidth();
            int height = screen1View.getHeight();

            Bitmap herbBitmap = walkoutCard.clubBitmap;
            Bitmap bigFlagBitmap = walkoutCard.bigFlagBitmap;


            // The right-hand screen uses a mirrored mask, so the two screens are cut to
            // mirror-image shapes.
            Bitmap maskBitmap2 = flipBitmap(maskBitmap);

            // The top flag fills rows from 15% to 85% of the screen height, for example 60 to 340
            // on a 400 px screen. The bottom flag fills 70% to 100%, which is rows 280 to 400.
            showOnScreen(width, height, maskBitmap, flagView, bigFlagBitmap, true, (int) (height * 0.15f), height - (int) (height * 0.15f));
            showOnScreen(width, height, maskBitmap2, flagView2, bigFlagBitmap, false, (int) (height * 0.15f), height - (int) (height * 0.15f));

            // The big crests are drawn only when a crest bitmap was found. Otherwise the card
            // shows the club code text instead, as set up in createDetailAnimator.
            if (herbBitmap != null) {
                showOnScreenClub(herbView, herbBitmap, true);
                showOnScreenClub(herbView2, herbBitmap, false);
            }

            showOnScreen(width, height, maskBitmap, flagBottomView, bigFlagBitmap, true, (int) (height * 0.7f), height);
            showOnScreen(width, height, maskBitmap2, flagBottomView2, bigFlagBitmap, false, (int) (height * 0.7f), height);

            Animator flagFadeIn = createFadeInAnimator(flagView, flagView2);
            // When the big flags finish fading in, the small flag on the card appears over 200 ms,
            // so each detail lands on the card right after its big version.
            addOnEndListener(flagFadeIn, new OnEndAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    cardNationView.setAlpha(0);
                    cardNationView.setBackgroundDrawable(walkoutCard.smallFlagDrawable);
                    createFadeInAnimator(cardNationView, SHORT_FADE_IN_DURATION).start();
                }
            });

            Animator flagFadeOut = createFadeOutAnimator(flagView, flagView2);
            Animator posFadeIn = createFadeInAnimator(posView, posView2);
            posView.setText(walkoutCard.position);
            // Position text is sized to one eighteenth of the frame height using integer division,
            // for example 1920 / 18 = 106 px.
            posView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainHeight / 18);
            posView2.setText(walkoutCard.position);
            posView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainHeight / 18);


            posView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainHeight / 18);

            addOnEndListener(posFadeIn, new OnEndAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    cardPositionView.setAlpha(0);
                    cardPositionView.setText(walkoutCard.position);
                    createFadeInAnimator(cardPositionView, SHORT_FADE_IN_DURATION).start();
                }
            });

            Animator posFadeOut = createFadeOutAnimator(posView, posView2);
            Animator shakeAnimator = createShakeAnimator();

            // With a crest drawable, the big crests fade in and out over 2000 ms in total, and the
            // card's club image appears after the fade-in. Without one, only the club code text
            // fades in over 200 ms.
            Animator clubAnimator;

            if (walkoutCard.clubDrawable != null) {
                clubAnimator = new AnimatorSet();

                Animator herbFadeIn = createFadeInAnimator(herbView, herbView2);
                Animator herbFadeOut = createFadeOutAnimator(herbView, herbView2);

                addOnEndListener(herbFadeIn, new OnEndAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        createFadeInAnimator(cardClubView, SHORT_FADE_IN_DURATION).start();
                    }
                });

                ((AnimatorSet) clubAnimator).playSequentially(herbFadeIn, herbFadeOut);
            } else {
                clubAnimator = createFadeInAnimator(cardClubTextView, SHORT_FADE_IN_DURATION);
            }

            Animator detailAnimator = createDetailAnimator();

            // Walkout order: the pack drops, the doors crack, the halves swing away, the screens
            // turn in and the frame shakes. Then flag, position and club each appear large and
            // land on the card, and the details finish. With a crest this totals 12000 ms: 1300
            // drop including the delay, 200, 500, 500, 1000 shake, 4000 flag and position, 2000
            // crest, 2500 details.
            cardAnimator = new AnimatorSet();
            ((AnimatorSet) cardAnimator).playSequentially(cardDownAnimator, doorAnimator, packAnimator, screenMove, shakeAnimator, flagFadeIn, flagFadeOut, posFadeIn, posFadeOut, clubAnimator, detailAnimator);
            cardAnimator.start();

            // The end callback can arrive after the fragment has been removed, so it does nothing
            // once isAdded is false. Only walkouts get confetti.
            addOnEndListener(cardAnimator, new OnEndAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isAdded()) {
                        return;
                    }
                    prepareToShowPack();
                    showKonfetti();
                }
            });
            // Snow starts together with the sequence, not after it.
            emitSnow();
        } else {
            Animator detailAnimator = createDetailAnimator();
            cardAnimator = new AnimatorSet();


            // Without a walkout, nation, position and club code are filled at once and fade in one
            // after another, 200 ms each. The whole sequence lasts 4600 ms: 1300 + 200 + 500 + 3 ×
            // 200 + 2000 for the details.
            cardNationView.setAlpha(0);
            cardNationView.setBackgroundDrawable(walkoutCard.smallFlagDrawable);
            Animator cardNationAnimator = createFadeInAnimator(cardNationView, SHORT_FADE_IN_DURATION);

            cardPositionView.setAlpha(0);
            cardPositionView.setText(walkoutCard.position);
            Animator cardPositionAnimator = createFadeInAnimator(cardPositionView, SHORT_FADE_IN_DURATION);

            cardClubTextView.setAlpha(0);
            cardClubTextView.setText(walkoutCard.clubCode);
            Animator cardClubAnimator = createFadeInAnimator(cardClubTextView, SHORT_FADE_IN_DURATION);

            ((AnimatorSet) cardAnimator).playSequentially(cardDownAnimator, doorAnimator, packAnimator, cardNationAnimator, cardPositionAnimator, cardClubAnimator, detailAnimator);
            cardAnimator.start();

            addOnEndListener(cardAnimator, new OnEndAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isAdded()) {
                        return;
                    }
                    prepareToShowPack();
                }
            });
            emitSnow();
        }

        final Animator finalCardAnimator = cardAnimator;

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip works only while the sequence is running. Cancelling an Animator also
                // reports an end to its listeners, so the set's listeners are removed first to
                // keep prepareToShowPack and the confetti from running. The grid is then shown at
                // once.
                if (finalCardAnimator.isStarted()) {
                    finalCardAnimator.removeAllListeners();
                    finalCardAnimator.cancel();

                    canBeBackPressed = false;
                    showPackClicked = false;
                    skipButton.setVisibility(View.GONE);
                    showPack();
                }
            }
        });
    }

    /**
     * Runs when the reveal finishes. It hides skip, shows the tap prompt, and makes the next click
     * on mainFrame call showPack. Leaving stays blocked until that click.
     */
    private void prepareToShowPack() {
        canBeBackPressed = false;

        infoView.setText(R.string.tap_card_to_show);
        infoView.setTextColor(Color.WHITE);
        infoView.setVisibility(View.VISIBLE);

        showPackClicked = false;

        skipButton.setVisibility(View.GONE);
        mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPack();
            }
        });
    }

    /**
     * The size is the ratio times the view's current height, truncated to whole pixels and applied
     * in pixel units.
     */
    private void autoTextSize(TextView textView, float ratio) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textView.getHeight() * ratio));
    }

    /**
     * Mirrors horizontally around the bitmap's centre and returns a new bitmap of the same size.
     */
    private Bitmap flipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Loads the player data into the card views, all at alpha 0, and returns a sequence that fades
     * them in. The photo takes 1000 ms. For walkouts, the big ranks, crests and bottom flags
     * follow in 500 ms. Then name and rating take 500 ms, and the six stats another 500 ms.
     */
    private Animator createDetailAnimator() {
        // Only one of club image and club code text is used: the image when a crest drawable
        // exists, otherwise the text. The unused view is set to GONE.
        if (walkoutCard.clubDrawable != null) {
            cardClubView.setAlpha(0);
            cardClubView.setBackgroundDrawable(walkoutCard.clubDrawable);
            cardClubTextView.setVisibility(View.GONE);
        } else {
            cardClubView.setVisibility(View.GONE);
            cardClubTextView.setAlpha(0);
            cardClubTextView.setText(walkoutCard.clubCode);
        }

        cardFaceView.setAlpha(0);
        cardFaceView.setBackgroundDrawable(walkoutCard.photoDrawable);

        rankView.setAlpha(0);
        rankView2.setAlpha(0);
        rankView.setText(String.valueOf(walkoutCard.overall));
        rankView2.setText(String.valueOf(walkoutCard.overall));

        cardRatingView.setAlpha(0);
        cardRatingView.setText(String.valueOf(walkoutCard.overall));

        cardNameView.setAlpha(0);
        cardNameView.setText(walkoutCard.name);

        cardPacView.setAlpha(0);
        cardDriView.setAlpha(0);
        cardDefView.setAlpha(0);
        cardShoView.setAlpha(0);
        cardPasView.setAlpha(0);
        cardPhyView.setAlpha(0);

        // Goalkeepers use their own six labels in the same slots, paired as in CardFiller
        // (shooting = HAN, defending = SPE).
        cardPacView.setText(walkoutCard.pac + " " + (walkoutCard.isGoalkeeper() ? "DIV" : "PAC"));
        cardDriView.setText(walkoutCard.dri + " " + (walkoutCard.isGoalkeeper() ? "REF" : "DRI"));
        cardDefView.setText(walkoutCard.def + " " + (walkoutCard.isGoalkeeper() ? "SPE" : "DEF"));
        cardShoView.setText(walkoutCard.sho + " " + (walkoutCard.isGoalkeeper() ? "HAN" : "SHO"));
        cardPasView.setText(walkoutCard.pas + " " + (walkoutCard.isGoalkeeper() ? "KIC" : "PAS"));
        cardPhyView.setText(walkoutCard.phy + " " + (walkoutCard.isGoalkeeper() ? "POS" : "PHY"));

        AnimatorSet set;

        Animator animator1 = createFadeInAnimator(cardFaceView, FADE_IN_OUT_DURATION);

        set = new AnimatorSet();
        set.playTogether(createFadeInAnimator(rankView, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(rankView2, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(herbView, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(herbView2, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(flagBottomView, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(flagBottomView2, MEDIUM_FADE_IN_DURATION)
        );
        set.setDuration(MEDIUM_FADE_IN_DURATION);
        Animator animator2 = set;

        set = new AnimatorSet();
        set.playTogether(createFadeInAnimator(cardNameView, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(cardRatingView, MEDIUM_FADE_IN_DURATION));
        set.setDuration(MEDIUM_FADE_IN_DURATION);
        Animator animator3 = set;

        set = new AnimatorSet();
        set.playTogether(createFadeInAnimator(cardPacView, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(cardDriView, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(cardDefView, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(cardShoView, MEDIUM_FADE_IN_DURATION),
                createFadeInAnimator(cardPasView, MEDIUM_FADE_IN_DURATION), createFadeInAnimator(cardPhyView, MEDIUM_FADE_IN_DURATION)
        );
        set.setDuration(MEDIUM_FADE_IN_DURATION);
        Animator animator4 = set;

        set = new AnimatorSet();
        // Without a walkout, the big ranks, crests and bottom flags are left out, so the sequence
        // lasts 2000 ms instead of 2500 ms.
        if (walkoutCard.isWalkout()) {
            set.playSequentially(animator1, animator2, animator3, animator4);
        } else {
            set.playSequentially(animator1, animator3, animator4);
        }

        return set;
    }

    /**
     * The fade always starts from alpha 0, whatever the view's alpha was before.
     */
    private Animator createFadeInAnimator(View view, int length) {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeAnimator.setDuration(length);
        return fadeAnimator;
    }

    @NonNull
    private AnimatorSet createFadeOutAnimator(View view1, View view2) {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view1, "alpha", 1f, 0f);
        fadeAnimator.setDuration(FADE_IN_OUT_DURATION);

        ObjectAnimator fadeAnimator2 = ObjectAnimator.ofFloat(view2, "alpha", 1f, 0f);
        fadeAnimator2.setDuration(FADE_IN_OUT_DURATION);

        AnimatorSet fadeAnimatorSet = new AnimatorSet();
        fadeAnimatorSet.playTogether(fadeAnimator, fadeAnimator2);
        return fadeAnimatorSet;
    }

    @NonNull
    private AnimatorSet createFadeInAnimator(View view1, View view2) {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view1, "alpha", 0f, 1f);
        fadeAnimator.setDuration(FADE_IN_OUT_DURATION);

        ObjectAnimator fadeAnimator2 = ObjectAnimator.ofFloat(view2, "alpha", 0f, 1f);
        fadeAnimator2.setDuration(FADE_IN_OUT_DURATION);

        AnimatorSet fadeAnimatorSet = new AnimatorSet();
        fadeAnimatorSet.playTogether(fadeAnimator, fadeAnimator2);
        return fadeAnimatorSet;
    }

    @NonNull
    private ObjectAnimator createShakeAnimator() {
        float shakeLarge = mainHeight * 0.012f;
        float shakeMedium = mainHeight * 0.0088f;
        float shakeSmall = mainHeight * 0.0032f;

        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(mainFrame, "translationY",
                0, shakeLarge, -shakeLarge, shakeLarge, -shakeLarge,
                shakeMedium, -shakeMedium, shakeSmall, -shakeSmall, 0);
        shakeAnimator.setDuration(1000);
        return shakeAnimator;
    }

    @NonNull
    private AnimatorSet createScreenMove(float moveX, float moveY) {
        Animator screenAnimator1;
        PropertyValuesHolder animatorTranX;

        animatorTranX = PropertyValuesHolder.ofFloat("translationX", -moveX);
        PropertyValuesHolder animatorRotY = PropertyValuesHolder.ofFloat("rotationY", -180f);
        PropertyValuesHolder animatorMoveY = PropertyValuesHolder.ofFloat("translationY", moveY);

        // Timing is linear until 20% of the time, then follows 0.2 + (t - 0.2) · t³. That joins at
        // t = 0.2 and reaches 1 at t = 1. At t = 0.5 it gives 0.2375, so the swing lingers just
        // past a fifth and then snaps to its end.
        Interpolator interpolatorS = new Interpolator() {

            @Override
            public float getInterpolation(float input) {
                if (input < 0.2f) {
                    return input;
                }

                return (0.2f + (input - 0.2f) * input * input * input);
            }

        };

        screenAnimator1 = ObjectAnimator.ofPropertyValuesHolder(screen1View, animatorTranX, animatorRotY, animatorMoveY);
        (screenAnimator1).setInterpolator(interpolatorS);

        PropertyValuesHolder animatorTranX2 = PropertyValuesHolder.ofFloat("translationX", moveX);
        PropertyValuesHolder animatorRotY2 = PropertyValuesHolder.ofFloat("rotationY", 180f);
        ObjectAnimator screenAnimator2 = ObjectAnimator.ofPropertyValuesHolder(screen2View, animatorTranX2, animatorRotY2, animatorMoveY);
        screenAnimator2.setInterpolator(interpolatorS);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(screenAnimator1, screenAnimator2);
        animatorSet.setDuration(500);
        return animatorSet;
    }

    @NonNull
    private AnimatorSet createPackMoveAnimator(float moveX) {
        PropertyValuesHolder animatorTranX;
        PropertyValuesHolder animatorRotY;
        animatorTranX = PropertyValuesHolder.ofFloat("translationX", -moveX * 3);
        animatorRotY = PropertyValuesHolder.ofFloat("rotationY", -90f);
        ObjectAnimator packAnimator1 = ObjectAnimator.ofPropertyValuesHolder(card1View, animatorTranX, animatorRotY);

        animatorTranX = PropertyValuesHolder.ofFloat("translationX", moveX * 3);
        animatorRotY = PropertyValuesHolder.ofFloat("rotationY", 90f);
        ObjectAnimator packAnimator2 = ObjectAnimator.ofPropertyValuesHolder(card2View, animatorTranX, animatorRotY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(packAnimator1, packAnimator2);
        animatorSet.setDuration(500);

        addOnEndListener(animatorSet, new OnEndAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                card1View.setBackgroundDrawable(walkoutCard.screen1Drawable);
                card2View.setBackgroundDrawable(walkoutCard.screen2Drawable);
            }
        });
        return animatorSet;
    }

    @NonNull
    private AnimatorSet createDoorAnimator(float moveX, float moveY) {
        PropertyValuesHolder animatorTranX;
        PropertyValuesHolder animatorTranX2;
        PropertyValuesHolder animatorMoveY;
        PropertyValuesHolder animatorScaleY;
        PropertyValuesHolder animatorScaleX;
        animatorTranX = PropertyValuesHolder.ofFloat("translationX", -moveX);
        animatorMoveY = PropertyValuesHolder.ofFloat("translationY", -moveY);
        animatorScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.05f);
        animatorScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.05f);
        ObjectAnimator packAnimator1 = ObjectAnimator.ofPropertyValuesHolder(card1View, animatorTranX, animatorMoveY, animatorScaleY, animatorScaleX);

        animatorTranX2 = PropertyValuesHolder.ofFloat("translationX", moveX);
        ObjectAnimator packAnimator2 = ObjectAnimator.ofPropertyValuesHolder(card2View, animatorTranX2, animatorMoveY, animatorScaleX, animatorScaleY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(packAnimator1, packAnimator2);
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateInterpolator(2f));
        return animatorSet;
    }

    @NonNull
    private ObjectAnimator createCardDownAnimator() {
        float moveY = mainHeight * 0.45f;

        ObjectAnimator animator = ObjectAnimator.ofFloat(packView, "translationY", moveY);
        animator.setInterpolator(new AccelerateInterpolator(2f));
        animator.setStartDelay(300);
        animator.setDuration(1000);

        addOnEndListener(animator, new OnEndAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                card1View.setVisibility(View.VISIBLE);
                card2View.setVisibility(View.VISIBLE);
                packView.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
            }
        });
        return animator;
    }

    /**
     * Star particles come from emiter, with at most 100 alive, each living 2400 ms. They are
     * emitted at 100 per second for 2000 ms, at angles from 30 to 150 degrees, with an
     * acceleration toward 90 degrees, and fade over their last 200 ms.
     */
    private void emitSnow() {
        ParticleSystem particleSystem = new ParticleSystem(mainActivity, 100, R.drawable.star_white, 2400);
        particleSystem.setScaleRange(0.7f, 1.3f);
        particleSystem.setSpeedModuleAndAngleRange(0.07f, 0.16f, 30, 150);
        particleSystem.setRotationSpeedRange(90, 180);
        particleSystem.setAcceleration(0.00023f, 90);
        particleSystem.setFadeOut(200, new LinearInterpolator());
        particleSystem.emit(emiter, 100, 2000);
    }

    private void showKonfetti() {
        int color = 0xffd700;
        if (walkoutCard.cardType == CardType.SCREAM) {
            color = 0xc5540f;
        }

        viewKonfetti.build()
                .addColors(color)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.RECT)
                .addSizes(new Size(12, 4f))
                .setPosition(-50f, viewKonfetti.getWidth() + 50f, -50f, -50f)
                .stream(150, 3500L);
    }

    /**
     * Every lookup goes through mainFrame, so it finds views of the layout that startOver added.
     * Text colours for name, rating, position, club code and stats come from the card type.
     */
    private void initViews() {
        card1View = ((ImageView) mainFrame.findViewById(R.id.card1));
        card2View = ((ImageView) mainFrame.findViewById(R.id.card2));
        screen1View = ((RelativeLayout) mainFrame.findViewById(R.id.screen1));
        screen2View = ((RelativeLayout) mainFrame.findViewById(R.id.screen2));

        packView = ((ImageView) mainFrame.findViewById(R.id.card));

        cardLayout = mainFrame.findViewById(R.id.card_layout);
        emiter = mainFrame.findViewById(R.id.emiter);


        rankView = ((TextView) mainFrame.findViewById(R.id.rank_view));
        rankView2 = ((TextView) mainFrame.findViewById(R.id.rank_view2));

        posView = ((TextView) mainFrame.findViewById(R.id.pos_view));
        posView2 = ((TextView) mainFrame.findViewById(R.id.pos_view2));

        flagView = ((ImageView) mainFrame.findViewById(R.id.flag));
        flagView2 = ((ImageView) mainFrame.findViewById(R.id.flag2));

        flagBottomView = ((ImageView) mainFrame.findViewById(R.id.flag_bottom));
        flagBottomView2 = ((ImageView) mainFrame.findViewById(R.id.flag_bottom2));

        herbView = ((ImageView) mainFrame.findViewById(R.id.herb));
        herbView2 = ((ImageView) mainFrame.findViewById(R.id.herb2));

        cardClubTextView = (TextView) cardLayout.findViewById(R.id.club_text);
        cardNationView = cardLayout.findViewById(R.id.nation);
        cardPositionView = (TextView) cardLayout.findViewById(R.id.position);
        cardClubView = cardLayout.findViewById(R.id.club);

        cardFaceView = cardLayout.findViewById(R.id.face);
        cardRatingView = (TextView) cardLayout.findViewById(R.id.rating);
        cardNameView = (TextView) cardLayout.findViewById(R.id.name);
        cardPacView = (TextView) cardLayout.findViewById(R.id.att_pac);
        cardShoView = (TextView) cardLayout.findViewById(R.id.att_sho);
        cardDriView = (TextView) cardLayout.findViewById(R.id.att_dri);
        cardDefView = (TextView) cardLayout.findViewById(R.id.att_def);
        cardPhyView = (TextView) cardLayout.findViewById(R.id.att_phy);
        cardPasView = (TextView) cardLayout.findViewById(R.id.att_pas);


        cardNameView.setTextColor(PackViewFactory.getColorForCardName(walkoutCard.cardType));
        cardRatingView.setTextColor(PackViewFactory.getColorForCardOverallAndPostion(walkoutCard.cardType));
        cardPositionView.setTextColor(PackViewFactory.getColorForCardOverallAndPostion(walkoutCard.cardType));
        cardClubTextView.setTextColor(PackViewFactory.getColorForCardOverallAndPostion(walkoutCard.cardType));

        cardPacView.setTextColor(PackViewFactory.getColorForCardType(walkoutCard.cardType));
        cardShoView.setTextColor(PackViewFactory.getColorForCardType(walkoutCard.cardType));
        cardDriView.setTextColor(PackViewFactory.getColorForCardType(walkoutCard.cardType));
        cardDefView.setTextColor(PackViewFactory.getColorForCardType(walkoutCard.cardType));
        cardPhyView.setTextColor(PackViewFactory.getColorForCardType(walkoutCard.cardType));
        cardPasView.setTextColor(PackViewFactory.getColorForCardType(walkoutCard.cardType));


        mainFrame.findViewById(R.id.card_image).setBackgroundDrawable(walkoutCard.cardDrawable);

        viewKonfetti = ((KonfettiView) mainFrame.findViewById(R.id.viewKonfetti));

        flagView.setAlpha(0);
        flagView2.setAlpha(0);

        flagBottomView.setAlpha(0);
        flagBottomView2.setAlpha(0);

        herbView.setAlpha(0);
        herbView2.setAlpha(0);

        // The screens start edge-on, turned ±90 degrees about Y, so they stay invisible until
        // createScreenMove turns them further.
        screen1View.setRotationY(-90);
        screen2View.setRotationY(90);

        // INVISIBLE keeps the card layout's space in the layout while it waits for the drop to
        // end. The halves use GONE until the drop animator shows them.
        cardLayout.setVisibility(View.INVISIBLE);
        card1View.setVisibility(View.GONE);
        card2View.setVisibility(View.GONE);

        // The position texts and rank texts come in pairs, one per screen, leaning in opposite
        // directions.
        posView.setRotationY(+20);
        posView.setRotation(6);
        posView2.setRotationY(-20);
        posView2.setRotation(-6);

        rankView.setRotationY(+20);
        rankView.setRotation(12);
        rankView2.setRotationY(-20);
        rankView2.setRotation(-12);

        posView.setAlpha(0);
        posView2.setAlpha(0);

        screen1View.setBackgroundDrawable(walkoutCard.screen1Drawable);
        screen2View.setBackgroundDrawable(walkoutCard.screen2Drawable);

        // Runs after the next layout pass so packView has a height. Its top margin becomes minus
        // that height, placing it just above its laid-out position before the drop.
        packView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) packView.getLayoutParams());
                params.setMargins(0, -packView.getHeight(), 0, 0);
                packView.setLayoutParams(params);

                packView.setBackgroundDrawable(walkoutCard.packDrawable);
            }
        });

        // The nested posts wait for mainFrame and then emiter to be laid out before moving the
        // emitter up by 10% of the frame height.
        mainFrame.post(new Runnable() {
            @Override
            public void run() {
                emiter.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) emiter.getLayoutParams());
                        params.setMargins(0, (int) (-mainFrame.getHeight() * 0.1f), 0, 0);
                        emiter.setLayoutParams(params);
                    }
                });
            }
        });
    }

    /**
     * Places the crest on a transparent canvas enlarged by 30% of the crest's width in each
     * direction, leaving a margin of 15% of that width on every side. It then tilts the result
     * with a Camera rotation of 7 degrees about Y and -2 about Z. For example, a 100×80 crest goes
     * onto a 130×110 canvas drawn at (15,15)-(115,95).
     */
    private void showOnScreenClub(ImageView bitmapView, Bitmap bitmap, boolean back) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        int padding = (int) (srcWidth * 0.3f);

        Bitmap sourceBitmap = Bitmap.createBitmap(srcWidth + padding, srcHeight
                + padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sourceBitmap);

        Rect srcRect = new Rect();

        int paddingHalf = (int) (srcWidth * 0.15f);

        srcRect.set(paddingHalf, paddingHalf, paddingHalf + srcWidth, paddingHalf + srcHeight);
        canvas.drawBitmap(bitmap, null, srcRect, null);

        srcWidth = sourceBitmap.getWidth();
        srcHeight = sourceBitmap.getHeight();


        Camera camera = new Camera();
        Matrix centeredMatrix = new Matrix();

        camera.save();

        camera.rotateY(7);
        camera.rotateZ(-2);

        camera.getMatrix(centeredMatrix);

        Canvas canvas2 = new Canvas();
        canvas2.drawBitmap(bitmap, centeredMatrix, null);
        camera.restore();

        Log.i("smok", "srcWidth" + srcWidth);
        Log.i("smok", "srcHeight" + srcHeight);


        Bitmap outBitmap;
        // With back true the tilt is applied as it is. Otherwise the bitmap is mirrored, tilted
        // and mirrored back, which gives the mirror image of the tilt for the second screen.
        if (back) {
            outBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, srcWidth, srcHeight, centeredMatrix, true);
        } else {
            outBitmap = flipBitmap(Bitmap.createBitmap(flipBitmap(sourceBitmap), 0, 0, srcWidth, srcHeight, centeredMatrix, true));
        }

        bitmapView.setImageBitmap(outBitmap);
        bitmapView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Builds the image for one flag view. The flag is tilted with a Camera rotation of 30 degrees
     * about Y and -5 about Z and stretched into rows top to bottom of a screen-sized bitmap. It is
     * then kept only where the mask is opaque.
     */
    private void showOnScreen(int targetWidth, int targetHeight, Bitmap maskBitmap, ImageView bitmapView, Bitmap bitmap, boolean back, int top, int bottom) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        Camera camera = new Camera();
        Matrix centeredMatrix = new Matrix();

        camera.save();

        camera.rotateY(30);
        camera.rotateZ(-5);

        camera.getMatrix(centeredMatrix);

        centeredMatrix.preTranslate(srcWidth / 2, (srcHeight / 2) * -1.1f);
        Canvas canvas = new Canvas();
        canvas.drawBitmap(bitmap, centeredMatrix, null);
        camera.restore();

        Log.i("smok", "srcWidth" + srcWidth);
        Log.i("smok", "srcHeight" + srcHeight);

        Log.i("smok", "targetHeight" + targetHeight);
        Log.i("smok", "targetWidth" + targetWidth);

        Bitmap outBitmap;
        // The same mirroring trick as in showOnScreenClub gives the right-hand screen a mirrored
        // tilt.
        if (back) {
            outBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, centeredMatrix, true);
        } else {
            outBitmap = flipBitmap(Bitmap.createBitmap(flipBitmap(bitmap), 0, 0, srcWidth, srcHeight, centeredMatrix, true));
        }

        Bitmap bitmap1 = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap1);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The flag is stretched to the full width and to the top-to-bottom height, whatever its
        // own aspect ratio.
        canvas1.drawBitmap(outBitmap, null, new Rect(0, top, targetWidth, bottom), null);

        // DST_IN keeps the flag pixels already drawn and multiplies their alpha by the mask's
        // alpha, so transparent areas of the mask cut the flag away.
        canvas1.drawBitmap(maskBitmap, null, new Rect(0, 0, targetWidth, targetHeight), paint);
        paint.setXfermode(null);

        bitmapView.setImageBitmap(bitmap1);
        bitmapView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Only onAnimationEnd is forwarded. Android calls it after cancel as well, so these callbacks
     * also run for cancelled animators unless their listeners are removed first.
     */
    private void addOnEndListener(Animator animator, final OnEndAnimationListener onEndAnimationListener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onEndAnimationListener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Owned packs cost nothing; any other pack costs its case price. The price label, the
     * next-pack coin check and the deduction on opening all use this value.
     */
    private int getCasePrice() {
        return myPack ? 0 : aCase.getPrice();
    }

    /**
     * Shows the whole pack. It checks achievements, submits the best-pack and top-12 scores, and
     * reports this pack's score. It then fills the grid panel with the pack's cards and offers
     * sell, sell-duplicates and keep buttons.
     */
    private void showPack() {

        if (showPackClicked) {
            return;
        }

        showPackClicked = true;
        canBeBackPressed = true;

        // The reveal's drawables in mainFrame are unbound before the grid is shown.
        ActivityUtils.unbindDrawables(mainFrame);

        AchivementsManager.checkAchivements(mainActivity, stateService, packInfo);
        mainActivity.submitScore(mainActivity.getString(R.string.leaderboard_best_pack), cardService.getBestPackScore());
        mainActivity.submitScoreTop12();

        // A new best pack shows its score formatted and in red. Otherwise the plain score is shown
        // in white.
        if (packInfo.isBest) {
            infoView.setText(mainActivity.getString(R.string.new_best, ActivityUtils.formatPrice(cardService.calcNewPackScore(packInfo.cards))));
            infoView.setTextColor(getRedColor());
        } else {
            infoView.setText(mainActivity.getString(R.string.not_bad) + " " + cardService.calcNewPackScore(packInfo.cards) + " " + mainActivity.getString(R.string.points));
            infoView.setTextColor(Color.WHITE);
        }

        infoView.setVisibility(View.VISIBLE);

        cardGridFiller = new CardGridFiller(cardService, 4, 3, 20, 20, packPanel, this);
        cardGridFiller.fillCardsGrid(packInfo.cards, true, true);


        sellAllButton.setVisibility(View.VISIBLE);
        addSellOnClickListener(sellAllButton, cardGridFiller, false);

        // The sell-duplicates button appears only when the pack has duplicates.
        if (packInfo.hasDups()) {
            sellDupsButton.setVisibility(View.VISIBLE);
            addSellOnClickListener(sellDupsButton, cardGridFiller, true);
        }

        saveAllButton.setVisibility(View.VISIBLE);
        // Keeping all leaves the inventory unchanged. It only swaps the decision buttons for the
        // navigation buttons.
        saveAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDecisionButtons();
                showNavigateButtons();
            }
        });

    }

    private void addSellOnClickListener(Button button, final CardGridFiller cardGridFiller, final boolean onlyDups) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cardIndex is the card's position in packInfo.cards and must grow for every card,
                // skipped ones included. removeCard takes a grid index that follows that order.
                int cardIndex = 0;
                int amount = 0;
                for (CardInfo cardInfo : packInfo.cards) {
                    // With onlyDups, only cards whose isNew is false are considered. Favourite
                    // cards are never removed from the grid or sold.
                    if (!onlyDups || !cardInfo.isNew) {

                        boolean removed = false;

                        if (!cardInfo.inventoryCard.favorite) {
                            removed = cardGridFiller.removeCard(cardIndex);
                        }

                        // Coins and inventory change only for cards the grid reports as removed.
                        // The price is taken before the inventory entry is removed.
                        if (removed) {
                            amount += cardService.getCardPrice(cardInfo.card);
                            cardService.removeFromInventory(cardInfo.inventoryCard);
                        }
                    }
                    cardIndex++;
                }

                // The total is added once after the loop; it is zero when nothing was sold.
                stateService.addCoins(amount);
                mainActivity.updateCoinsMenuItem();
                hideDecisionButtons();
                showNavigateButtons();
            }
        });
    }

    private int getRedColor() {
        return Color.parseColor("#FF0000");
    }

    /**
     * Installs the handler that opens the pack. On the first ACTION_DOWN it removes itself,
     * generates the pack, charges the price and deletes the owned case if there is one. It then
     * loads every asset of the best card into a new WalkoutCard and starts the reveal. Other
     * actions return false.
     */
    private void initExplodePanel() {
        explodeClicked = false;
        mainFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i("smok", "Touch down!!!");
                    if (explodeClicked) {
                        return false;
                    }

                    canBeBackPressed = false;

                    mainFrame.setOnTouchListener(null);
                    explodeClicked = true;
                    packInfo = cardService.generatePack(aCase, true);
                    // The price is deducted as a negative amount; owned packs deduct 0.
                    mainActivity.addCoins(-getCasePrice());
                    mainActivity.updateCoinsMenuItem();

                    if (myCaseId != null) {
                        mainActivity.getAppManager().getMyPacksDao(mainActivity).removeCase(myCaseId);
                    }

                    Card card = packInfo.getBestCard();

                    walkoutCard = new WalkoutCard();
                    walkoutCard.position = card.position;
                    walkoutCard.name = card.getShortName(cardService.hasTrueName(card.playerId));
                    walkoutCard.clubCode = cardService.getClubForCard(card.clubId);
                    Log.i("smok","club code:"+walkoutCard.clubCode);

                    walkoutCard.overall = card.overall;

                    // Card.attributes is read by index: 0 pac, 1 dri, 2 sho, 3 def, 4 pas, 5 phy.
                    // This is the order the goalkeeper labels in createDetailAnimator pair with.
                    walkoutCard.pac = card.vals.get(Card.attributes.get(0));
                    walkoutCard.def = card.vals.get(Card.attributes.get(3));
                    walkoutCard.dri = card.vals.get(Card.attributes.get(1));
                    walkoutCard.phy = card.vals.get(Card.attributes.get(5));
                    walkoutCard.pas = card.vals.get(Card.attributes.get(4));
                    walkoutCard.sho = card.vals.get(Card.attributes.get(2));

                    walkoutCard.cardType = card.cardType;
                    walkoutCard.cardDrawable = activityUtils.getPngCard(card.getCardFileName());
                    walkoutCard.photoDrawable = activityUtils.getPngPlayerImageFromAsset(card.getResId(), card.cardType);

                    walkoutCard.packBitmap = activityUtils.getPngBitmapFromAsset("packs", aCase.fileName);
                    walkoutCard.packDrawable = new BitmapDrawable(walkoutCard.packBitmap);


                    walkoutCard.smallFlagDrawable = activityUtils.getPngFlag(card.getFlagFileName());
                    // The big flag comes from "flagsbig" when present, otherwise from the regular
                    // "flags" folder.
                    walkoutCard.bigFlagBitmap = activityUtils.getPngBitmapFromAssetOrNull("flagsbig", card.getFlagFileName());

                    if (walkoutCard.bigFlagBitmap == null) {
                        walkoutCard.bigFlagBitmap = activityUtils.getPngBitmapFromAsset("flags", card.getFlagFileName());
                    }

                    walkoutCard.bigFlagDrawable = new BitmapDrawable(walkoutCard.bigFlagBitmap);

                    // The crest is looked up by club id. When it is missing, clubDrawable stays
                    // null and the reveal falls back to the club code text.
                    walkoutCard.clubBitmap = activityUtils.getPngBitmapFromAssetOrNull("herb", String.valueOf(card.clubId));

                    if (walkoutCard.clubBitmap != null) {
                        walkoutCard.clubDrawable = new BitmapDrawable(walkoutCard.clubBitmap);
                    }

                    // Screen images are chosen by card type; any other type uses screen1 and
                    // screen2.
                    String screenBaseName1 = "screen1";
                    String screenBaseName2 = "screen2";

                    if (walkoutCard.cardType == CardType.SCREAM) {
                        screenBaseName1 = "screen_orange1";
                        screenBaseName2 = "screen_orange2";
                    } else if (walkoutCard.cardType == CardType.OTW) {
                        screenBaseName1 = "screen_otw1";
                        screenBaseName2 = "screen_otw2";
                    } else if (walkoutCard.cardType == CardType.LEGEND) {
                        screenBaseName1 = "screen_icon" + "1";
                        screenBaseName2 = "screen_icon" + "2";
                    } else if (walkoutCard.cardType == CardType.HERO) {
                        screenBaseName1 = "screen_hero" + "1";
                        screenBaseName2 = "screen_hero" + "2";
                    }


                    walkoutCard.screen1Drawable = activityUtils.getPngImageFromAsset("screens", screenBaseName1);
                    walkoutCard.screen2Drawable = activityUtils.getPngImageFromAsset("screens", screenBaseName2);

                    startAnimation();

                    // The best card is sized at 80% of 80% of the frame height, with width 5/7.5
                    // of the height. A 1000 px frame gives 800, then 640 px high and 426 px wide.
                    float mainFrameHeight = (int) (mainFrame.getHeight() * 0.8f);

                    float cardHeight = (mainFrameHeight) * 0.8f;
                    float cardWidth = 5f / 7.5f * cardHeight;
                    ViewBounds cardBounds = new ViewBounds(0, 0, (int) cardWidth, (int) (cardHeight));

                    cardContainer = viewFactory.newRelativeLayoutForCardContainer(cardBounds);
                    cardContainer.addView(viewFactory.newImageView(activityUtils.getPngCard(packInfo.getBestCard().getCardFileName()), cardBounds));

                    tapInfoView.setVisibility(View.INVISIBLE);

                    cardFiller = new CardFiller(cardContainer, (int) cardWidth, (int) cardHeight, NewCollectionFragment.this, cardService);
                    cardFiller.fillCardContainer(packInfo.getBestCard(), cardService.hasTrueName(packInfo.getBestCard().playerId));
                    cardFiller.setAlphaForCardViews();

                    // The down event is consumed, and the handler has already been removed, so
                    // later taps do nothing here.
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Maps a pack card to its grid slot by its position in packInfo.cards and ignores cards not in
     * this pack. cardGridFiller exists only after showPack.
     */
    public void changeCardName(CardInfo cardInfo) {
        int index = packInfo.cards.indexOf(cardInfo);
        if (index != -1) {
            cardGridFiller.setPlayerNameAtPosition(index, cardInfo.card.getShortName(true));
        }
    }

    /**
     * Shows or hides the favourite star on the grid slot of a card from this pack, found the same
     * way as in changeCardName.
     */
    public void updateCardStar(CardInfo cardInfo, boolean favorite) {
        int index = packInfo.cards.indexOf(cardInfo);
        if (index != -1) {
            cardGridFiller.showHideFavorite(index, favorite);
        }
    }

    /**
     * Removes a card of this pack from the grid. Coins and inventory are not touched here.
     */
    public void removeCard(CardInfo cardInfo) {
        int index = packInfo.cards.indexOf(cardInfo);
        if (index != -1) {
            cardGridFiller.removeCard(index);
        }
    }

    public boolean getCanBeBackPressed() {
        return canBeBackPressed;
    }

    public boolean isMyPack() {
        return myPack;
    }

    /**
     * Clears the stadium background from the container and unbinds the drawables of this
     * fragment's view before stopping.
     */
    @Override
    public void onStop() {
        container.setBackgroundResource(0);
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
