/*
 * Runs one coin jackpot round against the host activity's views. It is driven from outside by
 * gameTick for the countdown, scorePoints for the player's own raises, updateScore and finalScore
 * for other players' broadcasts, and onPlayerLeftRoom. Stakes are kept in maps keyed by
 * participant id: bets holds what the panels and the pot show, while finals and seeds hold the
 * values frozen at the close. tryDraw runs after each event that could complete the round, but
 * goes on only when bets are closed and every player not in left has a final. One handler carries
 * the final-wait timeout, the result display and the end callback.
 */
package com.solvenix.dogefut18.jackpot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.draw.GameView;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * One jackpot round on screen_game. While the countdown runs the player raises his stake; at 0 the
 * stake is final and sent to the others. When every player still present has a final stake, the
 * seeds are added up and a Jackpot draw picks the winner with the stakes as chances. Every player
 * pays his stake and the winner takes the pot; the coins are settled before the strip runs, so
 * leaving during the animation changes nothing.
 */
public class MultiplayerGame {

    /**
     * broadcastScore sends the player's own stake and seed to the others, with finalScore true
     * only once, at the close; onGameEnd fires after the result has shown, unless the room was
     * left.
     */
    public interface MultiplayerGameCallBack {
        void broadcastScore(int score, int seed, boolean finalScore);

        void onGameEnd();
    }

    /**
     * Must stay above Jackpot's win slot 31, because the winner is read from that slot of this
     * strip; FirebaseActivity uses the same length.
     */
    public static final int STRIP_LENGTH = 34;
    /** The strip runs for 7 s; the result then stays on screen for a while before the game ends. */
    public static final long DRAW_TIME = 7000;
    /**
     * Also how long the no-bets message stays on screen before onGameEnd.
     */
    static final long RESULT_TIME = 3000;
    /** How long to wait after the own final stake for the other players' finals. */
    static final long FINAL_WAIT = 10000;

    /**
     * Both arrays are indexed by the participant's position in participants, so up to four panels
     * show; createTile uses the same colour, so a tile matches its player's panel.
     */
    private static final int[] PANELS = {R.id.player1_panel, R.id.player2_panel, R.id.player3_panel, R.id.player4_panel};
    private static final int[] COLORS = {Color.rgb(25, 118, 210), Color.rgb(211, 47, 47), Color.rgb(56, 142, 60), Color.rgb(245, 124, 0)};

    private final List<SimpleParticipant> participants;
    private final MultiplayerGameActivity activity;
    private final MultiplayerGameCallBack callBack;
    private final String myId;
    private final long coins;
    private final boolean botGame;
    /**
     * No limit until setCoinsLimit is called; scorePoints checks it after the coins check.
     */
    private int coinsLimit = Integer.MAX_VALUE;

    /**
     * Latest shown stake per id, final or not, used only for the panels and the displayed pot.
     */
    private final Map<String, Integer> bets = new HashMap<>();
    /**
     * Frozen stakes; an id enters on his final broadcast, or for the player himself at the close.
     */
    private final Map<String, Integer> finals = new HashMap<>();
    private final Map<String, Integer> seeds = new HashMap<>();
    /**
     * Ids tryDraw skips: players who left or whose final did not arrive within FINAL_WAIT.
     */
    private final Set<String> left = new HashSet<>();
    /**
     * This device's random share of the common seed; the draw seed is the sum of every counted
     * player's share.
     */
    private final int mySeed = new Random().nextInt();
    private int myBet = 0;
    /**
     * betsClosed is set once, at 0 on the countdown; drawn is set once tryDraw gets past its
     * checks; ended is set by leaveRoom and makes every later event a no-op.
     */
    private boolean betsClosed = false;
    private boolean drawn = false;
    private boolean ended = false;
    /**
     * Bound to the thread that builds the game; every delayed step runs there, and leaveRoom or
     * the draw clears the queue.
     */
    private final Handler handler = new Handler();

    public MultiplayerGame(List<SimpleParticipant> participants, MultiplayerGameActivity activity,
                           MultiplayerGameCallBack callBack, String myId, long coins, boolean botGame) {
        this.participants = participants;
        this.activity = activity;
        this.callBack = callBack;
        this.myId = myId;
        this.coins = coins;
        this.botGame = botGame;
    }

    public void setCoinsLimit(int coinsLimit) {
        this.coinsLimit = coinsLimit;
    }

    public boolean isBotGame() {
        return botGame;
    }

    public List<SimpleParticipant> getParticipants() {
        return participants;
    }

    /**
     * Sets each shown panel's bet to 0 through showBet, so bets has an entry per participant and
     * the pot starts at 0; the player's own name is bold.
     */
    public void startGame() {
        for (int i = 0; i < PANELS.length; i++) {
            View panel = activity.findViewById(PANELS[i]);
            if (i < participants.size()) {
                SimpleParticipant p = participants.get(i);
                panel.setVisibility(View.VISIBLE);
                panel.setBackgroundColor(COLORS[i]);
                TextView name = panel.findViewById(R.id.player_name);
                name.setText(p.getDisplayName());
                name.setTypeface(null, p.getParticipantId().equals(myId) ? Typeface.BOLD : Typeface.NORMAL);
                showBet(p.getParticipantId(), 0);
            } else {
                panel.setVisibility(View.GONE);
            }
        }
        getMoveBox().setVisibility(View.INVISIBLE);
        setText(R.id.jackpot_result, "");
        showPot();
    }

    /**
     * Only the tick with 0 closes the stakes; later ticks still update the timer text and change
     * nothing else.
     */
    public void gameTick(int secondsLeft) {
        if (ended) {
            return;
        }
        setText(R.id.jackpot_timer, String.valueOf(secondsLeft));
        if (secondsLeft == 0 && !betsClosed) {
            betsClosed = true;
            // The player's own final goes into finals before the broadcast, since tryDraw counts
            // only finals, not bets.
            finals.put(myId, myBet);
            seeds.put(myId, mySeed);
            callBack.broadcastScore(myBet, mySeed, true);
            // Players whose final never comes are left out, so the round cannot hang.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (SimpleParticipant p : participants) {
                        if (!finals.containsKey(p.getParticipantId())) {
                            left.add(p.getParticipantId());
                        }
                    }
                    tryDraw();
                }
            }, FINAL_WAIT);
            // Draws at once if the others' finals came first or everyone else has already left.
            tryDraw();
        }
    }

    /**
     * A raise over the coins or the limit is refused whole with a toast: with coins 100, bet 80
     * and amount 50, 130 > 100, so the bet stays 80. No coins are taken until the draw.
     */
    public void scorePoints(int amount) {
        if (ended || betsClosed) {
            return;
        }
        int newBet = myBet + amount;
        if (newBet > coins) {
            Toast.makeText(activity.getApplicationContext(), R.string.not_enough_coins, Toast.LENGTH_SHORT).show();
            return;
        }
        if (newBet > coinsLimit) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.limit) + " " + coinsLimit, Toast.LENGTH_SHORT).show();
            return;
        }
        myBet = newBet;
        showBet(myId, myBet);
        callBack.broadcastScore(myBet, mySeed, false);
    }

    /**
     * Late live values for a player whose final is in are dropped, so they cannot overwrite it on
     * screen.
     */
    public void updateScore(String participantId, int score) {
        if (ended || finals.containsKey(participantId)) {
            return;
        }
        showBet(participantId, score);
    }

    /**
     * Only the first final per player counts. It may come before this device's close, in which
     * case tryDraw waits for betsClosed.
     */
    public void finalScore(String participantId, int score, int seed) {
        if (ended || drawn || finals.containsKey(participantId)) {
            return;
        }
        finals.put(participantId, score);
        seeds.put(participantId, seed);
        showBet(participantId, score);
        tryDraw();
    }

    /**
     * Sets the bet to 0 so the pot excludes the player; after the draw this is ignored and his
     * stake stays counted.
     */
    public void onPlayerLeftRoom(String participantId) {
        if (ended || drawn) {
            return;
        }
        left.add(participantId);
        finals.remove(participantId);
        showBet(participantId, 0);
        tryDraw();
    }

    /**
     * Cancels every pending step, so neither the result nor onGameEnd runs after leaving.
     */
    public void leaveRoom() {
        ended = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void tryDraw() {
        if (ended || drawn || !betsClosed) {
            return;
        }
        // The players in id order, so every device builds the same chances.
        List<String> ids = new ArrayList<>();
        for (SimpleParticipant p : participants) {
            String id = p.getParticipantId();
            if (!left.contains(id)) {
                if (!finals.containsKey(id)) {
                    return;
                }
                ids.add(id);
            }
        }
        Collections.sort(ids);
        // Set before settling, so a repeated event cannot draw twice; clearing the handler also
        // cancels the FINAL_WAIT timeout.
        drawn = true;
        handler.removeCallbacksAndMessages(null);

        List<Integer> chances = new ArrayList<>();
        int pot = 0;
        // The int sum wraps on overflow the same way on every device; for example, shares 5 and -3
        // give seed 2.
        int seed = 0;
        for (String id : ids) {
            chances.add(finals.get(id));
            pot += finals.get(id);
            seed += seeds.get(id);
        }

        // With no stake there is nothing to weight, so no strip runs and nobody pays.
        if (pot == 0) {
            setText(R.id.jackpot_result, activity.getString(R.string.jackpot_no_bets));
            endLater(RESULT_TIME);
            return;
        }

        // Chance i belongs to ids[i], so getWinIndex maps straight to a sorted id, and a zero
        // stake never wins; with stakes 100 and 300, each slot goes to the second player 3 times
        // in 4.
        Jackpot jackpot = new Jackpot(new Random(seed), chances, STRIP_LENGTH);
        final SimpleParticipant winner = findParticipant(ids.get(jackpot.getWinIndex()));
        final int wonPot = pot;

        // The activity must be a MainActivity. myBet equals the final because raises stop at the
        // close; the winner gets the whole pot, so with stakes 100 and 300 and the first player
        // winning, he ends at -100 + 400 = +300.
        MainActivity mainActivity = (MainActivity) activity;
        if (myBet > 0) {
            mainActivity.addCoinsWithStatistic(-myBet);
        }
        if (winner.getParticipantId().equals(myId)) {
            mainActivity.addCoinsWithStatistic(pot);
        }

        // Tile keys are positions in ids, matching the strip's values; colours follow the panel
        // position.
        Map<Integer, Bitmap> tiles = new HashMap<>();
        for (int i = 0; i < ids.size(); i++) {
            tiles.put(i, createTile(activity, indexOf(ids.get(i)), findParticipant(ids.get(i)).getDisplayName()));
        }
        GameView moveBox = getMoveBox();
        moveBox.setVisibility(View.VISIBLE);
        mainActivity.startPlaying();
        moveBox.start(new GameView.TickerPlayer() {
            @Override
            public void startPlayingTick() {
                ((MainActivity) activity).startPlayingTick();
            }
        }, tiles, jackpot.getImageIndexes(), mainActivity.getStateService().isSoundOn(), mainActivity.rand);

        // Runs once the strip has stopped; the coins menu is refreshed only here, although the
        // coins changed at the draw.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) activity).updateCoinsMenuItem();
                setText(R.id.jackpot_result, activity.getString(R.string.jackpot_winner,
                        winner.getDisplayName(), ActivityUtils.formatPrice(wonPot)));
                endLater(RESULT_TIME);
            }
        }, DRAW_TIME);
    }

    /**
     * Checks ended when it runs, in case leaveRoom came during the delay.
     */
    private void endLater(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ended) {
                    callBack.onGameEnd();
                }
            }
        }, delay);
    }

    /**
     * Returns null for an unknown id; tryDraw passes only ids taken from participants.
     */
    private SimpleParticipant findParticipant(String id) {
        for (SimpleParticipant p : participants) {
            if (p.getParticipantId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns -1 for an unknown id, and showBet then updates only bets and the pot.
     */
    private int indexOf(String id) {
        for (int i = 0; i < participants.size(); i++) {
            if (participants.get(i).getParticipantId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Records the bet even when there is no panel for it, so the pot still counts it; the pot is
     * recomputed from every entry.
     */
    private void showBet(String participantId, int bet) {
        bets.put(participantId, bet);
        int i = indexOf(participantId);
        if (i >= 0 && i < PANELS.length) {
            View panel = activity.findViewById(PANELS[i]);
            ((TextView) panel.findViewById(R.id.player_bet)).setText(ActivityUtils.formatPrice(bet) + " SC");
        }
        showPot();
    }

    private void showPot() {
        int pot = 0;
        for (int bet : bets.values()) {
            pot += bet;
        }
        setText(R.id.jackpot_pot, activity.getString(R.string.jackpot_pot, ActivityUtils.formatPrice(pot)));
    }

    private void setText(int id, String text) {
        TextView view = activity.findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }

    private GameView getMoveBox() {
        return activity.findViewById(R.id.screen_game).findViewById(R.id.move_box);
    }

    /** A square tile in the colour of the player's panel (his index) with his name on it. */
    public static Bitmap createTile(Context context, int index, String name) {
        int side = (int) context.getResources().getDimension(R.dimen.jackpot_tile);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(COLORS[index % COLORS.length]);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(side / 6f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(name, side / 2f, side / 2f, paint);
        return bitmap;
    }
}
