/*
 * Runs one two-player card battleship match on the Google Play Games real-time multiplayer API and
 * draws its state. startQuickGame builds a GameModel and a GamePresenter, registers the model for
 * room, message and status updates, and then creates or joins a room. From there the presenter
 * drives this fragment through its GameView callbacks: showParticipants, then showCards to compare
 * both sides' three cards, then alternating boards from makeTurn and waitForOpponentTurn, with
 * sendReadyToPlay announcing each next turn until a score reaches GamePresenter.WIN_SCORE or the
 * opponent leaves. tickHandler runs the per-turn countdown and handler runs delayed turn
 * transitions, and onDestroyView clears both.
 */
package com.solvenix.dogefut18.ships;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.solvenix.dogefut18.animation.Glider;
import com.solvenix.dogefut18.app.AppManagerHelper;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.cards.CardGridFiller;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.jackpot.MultiplayerGameActivity;
import com.solvenix.dogefut18.jackpot.SimpleParticipant;
import com.solvenix.dogefut18.squadbuilder.DrawView;
import com.solvenix.dogefut18.squadbuilder.FormationInfo;
import com.solvenix.dogefut18.squadbuilder.SBCard;
import com.solvenix.dogefut18.squadbuilder.SquadBuilderHelper;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.plattysoft.leonids.ParticleSystem;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements GameView so the presenter can push updates. Most fields are set in onCreateView or
 * startQuickGame and stay null before those run.
 */
public class BattleShipGameFragment extends Fragment implements GameView {


    /**
     * Passed to setVariant, so auto-match only pairs this room with rooms built with the same
     * variant value.
     */
    private static final int BATTLESHIP_VARIANT = 667;
    private MainActivity mainActivity;
    private GamePresenter gamePresenter;
    /**
     * Kept so showSquad can inflate a fresh formation layout on every turn.
     */
    private LayoutInflater inflater;
    /**
     * The parent given to onCreateView. Card slots, the links view and the particle emitter are
     * looked up through it after mainView has been attached.
     */
    private ViewGroup container;
    private ViewGroup mainView;
    private View progressBarView;
    private View winView;
    private TextView waitingTextView;
    private TextView timerView;
    private TextView turnTextView;
    private View gameView;
    private ViewGroup squadView;
    private ViewGroup soccerFieldView;
    private SquadBuilderHelper squadBuilderHelper;
    private ViewGroup formationView;
    /**
     * Runs the delayed turn-banner steps queued by sendReadyToPlay. Both handlers bind to the
     * Looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Carries only the one-second countdown ticks, so sendReadyToPlay can cancel a running
     * countdown without touching the banner steps.
     */
    private Handler tickHandler = new Handler();
    private GameModel gameModel;
    /**
     * Seconds left in the current turn. showSquad resets it to 15 or 20, and each tick lowers it
     * by one.
     */
    private int seconds;

    /**
     * Set once by showParticipants. When both are non-null, later calls to that method do nothing.
     */
    private SimpleParticipant me;
    private SimpleParticipant opponent;

    /**
     * Slots for won cards, one per position in showWin's card list.
     */
    private static final int[] winViewsIds = {
            R.id.win_card1,
            R.id.win_card2,
            R.id.win_card3
    };
    /**
     * The player's three card slots, filled from mainActivity.battleShipItems in the same order.
     */
    private static final int[] myViewsIds = {
            R.id.card1,
            R.id.card2,
            R.id.card3
    };
    /**
     * The opponent's three card slots, filled by showCards in the iteration order of the received
     * map.
     */
    private static final int[] opponentViewsIds = {
            R.id.card4,
            R.id.card5,
            R.id.card6
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        mainView = (ViewGroup) inflater.inflate(R.layout.battleship_game_info, container, false);
        mainActivity = (MainActivity) getActivity();
        this.container = container;
        this.inflater = inflater;
        progressBarView = mainView.findViewById(R.id.progress_view);
        timerView = mainView.findViewById(R.id.battleship_timer);
        turnTextView = mainView.findViewById(R.id.turn_text_view);
        turnTextView = mainView.findViewById(R.id.turn_text_view);
        gameView = mainView.findViewById(R.id.game_view);
        squadView = mainView.findViewById(R.id.squad_view);
        winView = mainView.findViewById(R.id.win_view);
        waitingTextView = mainView.findViewById(R.id.waiting_text);
        soccerFieldView = mainView.findViewById(R.id.soccer_field_view);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A game starts only on a fresh creation. A restored instance does not open a second room.
        if (savedInstanceState == null)
            startQuickGame(null, null);
    }

    /**
     * Both arguments null creates an auto-matched room. Invitees set creates a room that invites
     * them, with no auto-match. An invitation joins that room instead of creating one.
     */
    void startQuickGame(Invitation invitation, List<String> invitees) {
        // Exactly one opponent. The final 0 is the exclusive bit mask, so no role exclusivity
        // applies.
        final int MIN_OPPONENTS = 1, MAX_OPPONENTS = 1;

        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                MIN_OPPONENTS, MAX_OPPONENTS, 0);

        gameModel = new GameModel();

        GamePresenter newGamePresenter = new GamePresenter(mainActivity.rand, mainActivity.battleShipItemsPositions,
                mainActivity.getAppManager().getCardDao(), mainActivity.getAppManager().getPriceDao());

        // The model gets the presenter and the API client before the presenter is given the model
        // and this view, and the field is assigned only after all three are linked.
        gameModel.initGameModel(newGamePresenter, mainActivity.mGoogleApiClient);
        newGamePresenter.setModel(gameModel);
        newGamePresenter.setView(this);
        gamePresenter = newGamePresenter;

        // The builder takes the model as its room update listener, so room created and joined
        // results reach the model and not this fragment.
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(gameModel);
        roomConfigBuilder.setVariant(BATTLESHIP_VARIANT);

        roomConfigBuilder.setMessageReceivedListener(gameModel);
        roomConfigBuilder.setRoomStatusUpdateListener(gameModel);
        if (invitees == null)
            roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);

        if (invitation != null)
            roomConfigBuilder.setInvitationIdToAccept(invitation.getInvitationId());

        Log.i("smok", "Invitees:" + invitees);
        if (invitees != null) {
            roomConfigBuilder.addPlayersToInvite(new ArrayList<>(invitees));
        }

        // The screen stays on for the match, and onStop releases it.
        mainActivity.keepScreenOn();

        RoomConfig roomConfig = roomConfigBuilder.build();
        if (invitation != null)
            Games.RealTimeMultiplayer.join(mainActivity.mGoogleApiClient, roomConfig);
        else
            Games.RealTimeMultiplayer.create(mainActivity.mGoogleApiClient, roomConfig);
    }


    /**
     * Builds the turn-banner entrance. Both scales run through Glider's easing from 0 to 2.5 while
     * alpha goes from 0 to 1, all over time milliseconds. With 2000 the text grows to two and a
     * half times its size within two seconds.
     */
    private AnimatorSet createLandigAnimation(int time, View view) {
        AnimatorSet scaleUp = new AnimatorSet();

        scaleUp.playTogether(
                Glider.glide(time, ObjectAnimator.ofFloat(view, "scaleX", 0, 2.5f)),
                Glider.glide(time, ObjectAnimator.ofFloat(view, "scaleY", 0, 2.5f)),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1)
        );

        scaleUp.setDuration(time);

        // An interpolator set on an AnimatorSet is applied to each of its child animators.
        scaleUp.setInterpolator(new AccelerateInterpolator());

        return scaleUp;
    }

    /**
     * Only the first call fills in names and avatars and swaps the waiting text for the game view.
     * Later calls are ignored even if they carry other participants.
     */
    public void showParticipants(SimpleParticipant me, SimpleParticipant opponent) {
        if (this.me == null && this.opponent == null) {
            this.me = me;
            this.opponent = opponent;

            ((TextView) mainView.findViewById(R.id.avatar1_name)).setText(me.getDisplayName());
            ((TextView) mainView.findViewById(R.id.avatar2_name)).setText(opponent.getDisplayName());
            ImageView avatar1 = mainView.findViewById(R.id.avatar1);
            ImageView avatar2 = mainView.findViewById(R.id.avatar2);

            glideAvatar(me, avatar1);
            glideAvatar(opponent, avatar2);


            gameView.setVisibility(View.VISIBLE);
            waitingTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the avatar URL as a bitmap and wraps it in a circular RoundedBitmapDrawable before it
     * is set, so the round crop is done in code and not by the layout.
     */
    public void glideAvatar(SimpleParticipant participant, ImageView imageView) {
        Glide.with(mainActivity.getApplicationContext()).load(participant.getIconImageUrl()).asBitmap().fitCenter().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mainActivity.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /**
     * Shows the update message in a toast and in the waiting text, hides every game panel, then
     * leaves the room through the presenter.
     */
    public void showNeedsUpdate() {

        Toast.makeText(mainActivity, mainActivity.getString(R.string.please_update_app_ships), Toast.LENGTH_SHORT).show();

        waitingTextView.setVisibility(View.VISIBLE);
        waitingTextView.setText(R.string.please_update_app_ships);
        turnTextView.setVisibility(View.GONE);
        progressBarView.setVisibility(View.GONE);

        timerView.setVisibility(View.GONE);
        squadView.setVisibility(View.GONE);
        gameView.setVisibility(View.GONE);
        gamePresenter.leaveGame();
    }

    /**
     * Fills the three opponent slots from the map's values, then the player's three slots from
     * battleShipItems, and keeps one running best card across all six. Each card replaces the
     * current best when GamePresenter.isSecondCardBetter says so, and the last winner's slot
     * blinks. Both sources need at least three entries.
     */
    public void showCards(Map<Integer, Integer> opponentCardsIds, boolean myCardsBetter) {
        List<Integer> opponentCardsIdsList = new ArrayList<>(opponentCardsIds.values());

        ViewGroup betterCardView = null;
        Card betterCard = null;
        Log.d("smok", "showCards");
        for (int i = 0; i < 3; i++) {
            final ViewGroup cardView = mainView.findViewById(opponentViewsIds[i]);
            cardView.removeAllViews();

            final Card card = mainActivity.getAppManager().getCardDao().findById(opponentCardsIdsList.get(i));
            if (GamePresenter.isSecondCardBetter(betterCard, card, mainActivity.getAppManager().getPriceDao())) {
                betterCardView = cardView;
                betterCard = card;
            }

            // Drawing is posted so it runs after layout, when getWidth and getHeight hold the
            // slot's real size.
            cardView.post(new Runnable() {
                @Override
                public void run() {
                    CardGridFiller.showInView(mainActivity.getAppManager().getCardService(), BattleShipGameFragment.this,
                            cardView, card, cardView.getWidth(),
                            cardView.getHeight());
                }
            });
        }

        // The toast is picked by the presenter's equality check first, and only then by the
        // myCardsBetter argument.
        if (gamePresenter.isEqualCards()) {
            Toast.makeText(mainActivity, R.string.equal_cards, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mainActivity, myCardsBetter ? R.string.you_have_better_card : R.string.opponent_has_better_card, Toast.LENGTH_SHORT).show();
        }

        for (int i = 0; i < 3; i++) {
            final ViewGroup cardView = container.findViewById(myViewsIds[i]);
            final InventoryCard battleShipItem = mainActivity.battleShipItems.get(i);
            cardView.removeAllViews();

            cardView.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("smok", "width: " + cardView.getWidth());
                    CardGridFiller.showInView(mainActivity.getAppManager().getCardService(), BattleShipGameFragment.this, cardView,
                            battleShipItem.card, cardView.getWidth(),
                            cardView.getHeight());
                }
            });

            if (GamePresenter.isSecondCardBetter(betterCard, battleShipItem.card, mainActivity.getAppManager().getPriceDao())) {
                betterCardView = cardView;
                betterCard = battleShipItem.card;
            }
        }
        // A tie has no single better card, so nothing blinks.
        if (!gamePresenter.isEqualCards()) {
            Animation blinkAnimation = SquadBuilderHelper.createBlinkAnimation();
            betterCardView.startAnimation(blinkAnimation);
        }

        // The longer 4000 ms delay leaves time to read the comparison before the first turn
        // banner.
        sendReadyToPlay(4000);
    }

    /**
     * Takes the previous formation out of the field and empties the links drawn over it, so the
     * next board starts clean.
     */
    private void clearFormationView() {
        DrawView linksView = container.findViewById(R.id.links_view);

        soccerFieldView.removeView(formationView);
        linksView.setLinks(null);
        linksView.invalidate();
    }

    /**
     * Starts the turn countdown, then rebuilds the board. On the player's turn a visible 15-second
     * timer runs. Reaching zero sends a timeout shot and moves to the next turn. While waiting, a
     * hidden 20-second count runs instead, and at zero it reports an opponent timeout.
     */
    public void showSquad(Battleships battleships, final boolean myTurn) {

        if (myTurn) {
            seconds = 15;
            timerView.setText("0:15");
            tickHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seconds--;
                    // Pads one-digit values, so 9 shows as 0:09 while 12 shows as 0:12.
                    String leadingZero = seconds < 10 ? "0" : "";
                    String time = "0:" + leadingZero + seconds;
                    timerView.setText(time);
                    if (seconds > 0) {
                        tickHandler.postDelayed(this, 1000);
                    } else {
                        gamePresenter.sendTimeOutShot();
                        sendReadyToPlay();
                    }
                }
            }, 1000);
        } else {
            // Five seconds longer than the shooter's own 15-second clock, and never shown. The
            // progress bar stands in for it below.
            seconds = 20;

            tickHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seconds--;
                    if (seconds > 0) {
                        tickHandler.postDelayed(this, 1000);
                    } else {
                        gamePresenter.sendOpponentShotTimeOut();
                        sendReadyToPlay();
                    }
                }
            }, 1000);
        }

        gameView.setVisibility(View.GONE);
        turnTextView.setVisibility(View.GONE);
        squadView.setVisibility(View.VISIBLE);

        if (myTurn) {
            progressBarView.setVisibility(View.GONE);
            timerView.setVisibility(View.VISIBLE);
        } else {
            progressBarView.setVisibility(View.VISIBLE);
            timerView.setVisibility(View.GONE);
        }

        // A new helper is built every turn. It is bound to the same soccerFieldView.
        squadBuilderHelper = new SquadBuilderHelper(mainActivity, soccerFieldView,
                mainActivity.getAppManager(),
                inflater, false);

        FormationInfo formationInfo = SquadBuilderHelper.getFormationMap().get(BattleShipsFragment.BATTLESHIP_FORMATION);
        // Only one formation may sit in soccerFieldView, so an old board is cleared before a new
        // one is inflated.
        if (formationView != null) {
            clearFormationView();
        }
        // Inflated without a parent. It is added to the field after the squad lists are built.
        formationView = (ViewGroup) inflater.inflate(formationInfo.getLayoutId(), null);


        // Two parallel lists with one entry per field, where the index is the board position.
        // squad holds the card id or 0, and squadMask holds 1 for an unshot field, 2 for a shot
        // field with a card and 3 for a shot empty field.
        final List<Integer> squad = new ArrayList<>();
        final List<Integer> squadMask = new ArrayList<>();

        for (int i = 0; i < Battleships.FIELDS_COUNT; i++) {
            final GameField cardAtPosition = battleships.getCardAtPosition(i);

            // On the player's own turn a card id is revealed only once its field is shot. An
            // unshot field holding card 42 still becomes 0 with mask 1.
            if (myTurn) {
                if (cardAtPosition.isShot) {
                    squad.add(cardAtPosition.cardId == null ? 0 : cardAtPosition.cardId);
                    squadMask.add(cardAtPosition.cardId == null ? 3 : 2);//3 -> no card
                } else {
                    squad.add(0);
                    squadMask.add(1);
                }
            } else {

                // While waiting, every card id is shown, and the mask only marks which fields have
                // been shot.
                if (cardAtPosition.cardId == null) {
                    squad.add(0);
                    squadMask.add(cardAtPosition.isShot ? 3 : 1);
                } else {
                    squad.add(cardAtPosition.cardId);
                    squadMask.add(cardAtPosition.isShot ? 2 : 1);
                }
            }
        }

        soccerFieldView.addView(formationView);

        // Posted so changeFormation runs after the new layout has been attached and measured.
        soccerFieldView.post(new Runnable() {
            @Override
            public void run() {

                squadBuilderHelper.changeFormation(BattleShipsFragment.BATTLESHIP_FORMATION,
                        formationView, new SquadBuilderHelper.CardOnClickListener() {
                            @Override
                            public void cardClicked(int position) {

                                // Clicks do nothing on the opponent's turn. A turn ends only when
                                // myShot returns true.
                                if (myTurn && gamePresenter.myShot(position)) {
                                    sendReadyToPlay();
                                }
                            }
                        }, squad, true, squadMask, true);
            }
        });
    }


    /**
     * Awards the win only while the presenter still counts the game as running, and first cancels
     * every pending countdown and transition.
     */
    public void showOpponentLeft() {
        if (!gamePresenter.isGameFinished()) {
            stopHandlers();
            showWin(true);
        }
    }

    /**
     * Clears every pending runnable on both handlers, not just one.
     */
    private void stopHandlers() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A position of -1 marks nothing and only moves on to the next turn. Otherwise a miss gets a
     * green cross, and a hit gets a red cross and, when an inventory id is given, removes that
     * card from the local inventory.
     */
    public void opponentShot(int position, Integer cardId, Integer inventoryId) {
        if (position != -1) {
            if (cardId == null) {
                ViewGroup cardView = squadBuilderHelper.getCardViewAtIndex(position, formationView);
                ViewGroup maskView = cardView.findViewById(R.id.mask);
                maskView.setBackgroundResource(R.drawable.green_cross);
            } else {

                ViewGroup cardView = squadBuilderHelper.getCardViewAtIndex(position, formationView);
                ViewGroup maskView = cardView.findViewById(R.id.mask);
                maskView.setBackgroundResource(R.drawable.red_cross2);

                Log.i("smok", "Remove card with inventoryId: " + inventoryId);
                if (inventoryId != null)
                    mainActivity.getAppManager().getCardService().removeFromInventory(inventoryId);

            }
        }
        sendReadyToPlay();


    }


    /**
     * Emits confetti from the emiter view at 100 particles per second for 6000 ms. At most 100 are
     * alive at once, and each lives 4000 ms and fades over its last 300 ms.
     */
    private ParticleSystem showParticle(int res) {
        ParticleSystem particleSystem = new ParticleSystem(mainActivity, 100, res, 4000);
        particleSystem.setScaleRange(0.7f, 1.3f);
        particleSystem.setSpeedRange(0.1f, 0.25f);
        particleSystem.setAcceleration(0.0001f, 90);
        particleSystem.setRotationSpeedRange(90, 180);
        particleSystem.setFadeOut(300, new AccelerateInterpolator());
        particleSystem.emit(container.findViewById(R.id.emiter), 100, 6000);
        return particleSystem;
    }


    /**
     * Shorter default delay used after each shot or timeout.
     */
    private void sendReadyToPlay() {
        sendReadyToPlay(2000);
    }

    /**
     * Cancels the countdown first, so a timeout cannot fire after the turn has ended. After delay
     * it shows the banner, or the win screen once myScore reaches WIN_SCORE. 2500 ms later it
     * tells the presenter it is ready, unless either score reached WIN_SCORE. With the default
     * 2000 the presenter hears about it 4.5 s after the call.
     */
    private void sendReadyToPlay(int delay) {
        tickHandler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                turnTextView.setVisibility(View.VISIBLE);
                gameView.setVisibility(View.GONE);
                squadView.setVisibility(View.GONE);
                createLandigAnimation(2000, turnTextView).start();
                // Scores are read once here and captured, so the later readiness check uses the
                // same values that chose the banner.
                final int myScore = gamePresenter.getMyScore();
                final int opponentScore = gamePresenter.getOpponentScore();
                if (myScore == GamePresenter.WIN_SCORE) {
                    showWin(false);
                } else if (opponentScore == GamePresenter.WIN_SCORE) {
                    turnTextView.setText(R.string.not_this_time);
                } else {
                    turnTextView.setText(gamePresenter.isMyTurn() ? R.string.your_turn : R.string.opponent_turn);
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (myScore != GamePresenter.WIN_SCORE && opponentScore != GamePresenter.WIN_SCORE) {
                            gamePresenter.sendReadyToPlay();
                        }
                    }
                }, 2500);
            }
        }, delay);
    }

    /**
     * The payout list is the presenter's removed opponent cards when the opponent left, and
     * otherwise all of the opponent's cards. An empty list shows only a text, and any cards bring
     * up the win panel with confetti. Each listed card is drawn in a win slot and added to the
     * inventory, and then each of the player's own removed cards is added back.
     */
    private void showWin(boolean opponentLeft) {
        List<Integer> opponentCardsIdsList;

        if (opponentLeft) {
            opponentCardsIdsList = gamePresenter.getRemovedOpponentCards();
        } else {
            opponentCardsIdsList = new ArrayList<>(gamePresenter.getOpponentCards().values());
        }

        turnTextView.setVisibility(View.GONE);
        progressBarView.setVisibility(View.GONE);
        timerView.setVisibility(View.GONE);
        squadView.setVisibility(View.GONE);
        gameView.setVisibility(View.GONE);

        if (opponentCardsIdsList.isEmpty()) {
            waitingTextView.setVisibility(View.VISIBLE);
            waitingTextView.setText(opponentLeft ? R.string.opponent_left : R.string.opponent_left);
        } else {
            TextView winTextView = winView.findViewById(R.id.win_text_view);
            winTextView.setText(opponentLeft ? R.string.opponent_left : R.string.you_win2);
            winView.setVisibility(View.VISIBLE);
            showParticle(R.drawable.confeti3);
        }


        for (int i = 0; i < opponentCardsIdsList.size(); i++) {
            final ViewGroup cardView = container.findViewById(winViewsIds[i]);
            final Card card = mainActivity.getAppManager().getCardDao().findById(opponentCardsIdsList.get(i));
            cardView.removeAllViews();
            cardView.post(new Runnable() {
                @Override
                public void run() {
                    CardGridFiller.showInView(mainActivity.getAppManager().getCardService(), BattleShipGameFragment.this, cardView, card, cardView.getWidth(),
                            cardView.getHeight());
                }
            });

            Log.i("smok", "Adding card: " + card.name + "(" + card.overall + ")");
            mainActivity.getAppManager().getCardService().addToInventory(card);
        }

        for (Integer cardId : gamePresenter.getMyRemovedCards()) {
            Card card = mainActivity.getAppManager().getCardDao().findById(cardId);

            Log.i("smok", "Adding removed card: " + card.name + "(" + card.overall + ")");
            mainActivity.getAppManager().getCardService().addToInventory(card);
        }

    }



    /**
     * Loads the card by id and converts it with the club and league DAOs. The arguments 0 and true
     * are passed through unchanged.
     */
    private SBCard cardIdToSBCard(int cardId) {
        Card card = mainActivity.getAppManager().getCardDao().findById(cardId);
        return AppManagerHelper.cardToSBCard(mainActivity.getAppManager().getClubDao(),
                mainActivity.getAppManager().getLeagueDao(), card, 0, true);
    }

    @Override
    public void showWaitingRoom(Room room) {
        // Integer.MAX_VALUE as the minimum to start means the waiting room waits for every
        // participant to connect. The activity receives the result under
        // RC_WAITING_ROOM_BATTLESHIP.
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mainActivity.mGoogleApiClient, room, Integer.MAX_VALUE);
        mainActivity.startActivityForResult(i, MultiplayerGameActivity.RC_WAITING_ROOM_BATTLESHIP);
    }

    @Override
    public void onConnectionError() {
        waitingTextView.setText("Connection failure... Try again...");
    }


    /**
     * Reveals the result of a shot at index. A null card id gets a green cross only. Otherwise the
     * card is built into that slot first, so the red cross lands on the newly created card view.
     */
    public void showOpponentCard(int index, Integer cardId) {
        if (cardId == null) {
            ViewGroup cardViewAtIndex = squadBuilderHelper.getCardViewAtIndex(index, formationView);
            ViewGroup maskView = cardViewAtIndex.findViewById(R.id.mask);
            maskView.setBackgroundResource(R.drawable.green_cross);
        } else {
            SBCard sbCard = cardIdToSBCard(cardId);

            squadBuilderHelper.addAndCreateCard(index,
                    formationView, sbCard);
            ViewGroup cardViewAtIndex = squadBuilderHelper.getCardViewAtIndex(index, formationView);
            ViewGroup maskView = cardViewAtIndex.findViewById(R.id.mask);
            maskView.setBackgroundResource(R.drawable.red_cross2);
        }


    }

    /**
     * The player's turn, with the timer shown and clicks accepted.
     */
    public void makeTurn(Battleships battleships) {
        showSquad(battleships, true);
    }

    /**
     * The waiting turn, with clicks ignored and a hidden timeout.
     */
    public void waitForOpponentTurn(Battleships battleships) {
        showSquad(battleships, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending runnables touch views, so they are dropped together with the view.
        stopHandlers();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving on every stop means that sending the app to the background ends the match, and
        // the screen is then allowed to sleep again.
        gamePresenter.leaveGame();
        mainActivity.stopKeepingScreenOn();
    }

}
