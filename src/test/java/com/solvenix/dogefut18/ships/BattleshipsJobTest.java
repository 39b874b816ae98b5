/*
 * Tests the battleships mode at two levels. The first test walks the UI: choose three owned cards,
 * pass through the squad builder to place them, then reach the game screen and its waiting room.
 * The second drives GamePresenter directly, with a recording view in place of the screen. It
 * checks turn order, hits, a shot that arrives before its turn, a shot timeout, scoring and game
 * end. In that test the presenter's turns advance only through sendReadyToPlay, so each myShot or
 * opponent shot is preceded by the call that opens that turn.
 */
package com.solvenix.dogefut18.ships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.GridView;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.AppManagerHelper;
import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.jackpot.MultiplayerGameActivity;
import com.solvenix.dogefut18.jackpot.SimpleParticipant;
import com.solvenix.dogefut18.jackpot.SimpleParticipantGoogle;
import com.solvenix.dogefut18.squadbuilder.SBCard;
import com.solvenix.dogefut18.squadbuilder.SquadBuilderFragment;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.obvatra.fopenpack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class BattleshipsJobTest {

    /** Cards sorted by overall, best first. */
    private static List<Card> bestCards(MainActivity activity) {
        List<Card> cards = new ArrayList<>(activity.getAppManager().getCardDao().getList());
        // comparingInt on overall, reversed, puts the highest overall at index 0 and the lowest at
        // the end; ties keep the DAO order because List.sort is stable.
        cards.sort(Comparator.comparingInt((Card c) -> c.overall).reversed());
        return cards;
    }

    @Test
    public void cardsChosenPositionsSetAndGameStarted() {
        MainActivity activity = Hub.start();
        CardService cardService = activity.getAppManager().getCardService();
        List<Card> best = bestCards(activity);
        // The three best cards go into the inventory so the chooser grid has items at positions 0,
        // 1 and 2 to click.
        for (int i = 0; i < 3; i++) {
            cardService.addToInventory(best.get(i));
        }

        activity.onClickBattleShips(null);
        Hub.idle(50);
        BattleShipsFragment fragment = (BattleShipsFragment) activity.currentFragment;
        Button button = fragment.getView().findViewById(R.id.button_choose_cards);
        // The same button is used twice: this first click opens the card chooser, and once cards
        // are confirmed its label becomes choose_positions and the second click leads to the squad
        // builder.
        button.performClick();
        GridView grid = fragment.getView().findViewById(R.id.items_grid);
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(null, i, 0);
        }
        activity.addSelectedSkins(null);
        assertEquals(activity.getString(R.string.choose_positions), button.getText().toString());

        button.performClick();
        Hub.idle(50);
        assertTrue(activity.currentFragment instanceof SquadBuilderFragment);
        // The squad builder is expected to be running as a battleships challenge, not as the free
        // builder.
        assertTrue(activity.sbcChallange.isBattleShip());

        // The squad builder places the three cards and starts the game: a room, then its waiting room.
        activity.gotoBattleShipMultiplayerGame();
        Hub.idle(50);
        assertTrue(activity.currentFragment instanceof BattleShipGameFragment);
        // The waiting room is expected to be started for a result with the battleship request
        // code, so the result is routed back to this mode.
        assertEquals(MultiplayerGameActivity.RC_WAITING_ROOM_BATTLESHIP,
                Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    /**
     * Implements GameView by recording each callback as a short string, keeping the arguments that
     * the test checks, so assertions can read both order and content. last() throws
     * IndexOutOfBoundsException when nothing has been recorded yet.
     */
    private static class RecordingView implements GameView {
        final List<String> calls = new ArrayList<>();
        public void showWaitingRoom(Room room) { calls.add("waitingRoom"); }
        public void onConnectionError() { calls.add("error"); }
        public void showParticipants(SimpleParticipant me, SimpleParticipant opponent) { calls.add("participants"); }
        public void showNeedsUpdate() { calls.add("update"); }
        public void showCards(Map<Integer, Integer> opponentCards, boolean myCardsBetter) { calls.add("cards " + myCardsBetter); }
        public void showOpponentLeft() { calls.add("left"); }
        /**
         * String concatenation turns null ids into the text null, which is how a shot with no card
         * shows up in the assertions, for example "shot -1 null null".
         */
        public void opponentShot(int position, Integer cardId, Integer inventoryId) { calls.add("shot " + position + " " + cardId + " " + inventoryId); }
        public void showOpponentCard(int index, Integer cardId) { calls.add("hit " + index + " " + cardId); }
        public void makeTurn(Battleships field) { calls.add("myTurn"); }
        public void waitForOpponentTurn(Battleships field) { calls.add("opponentTurn"); }

        String last() {
            return calls.get(calls.size() - 1);
        }
    }

    /**
     * Wraps a minimal Participant whose id and display name are both the given string and whose
     * status is always joined.
     */
    private static SimpleParticipantGoogle participant(final String id) {
        return new SimpleParticipantGoogle(new Participant() {
            public String getParticipantId() { return id; }
            public String getDisplayName() { return id; }
            public int getStatus() { return STATUS_JOINED; }
            public String getIconImageUrl() { return null; }
        });
    }

    @Test
    public void betterCardsStartAndThreeHitsWin() {
        MainActivity activity = Hub.start();
        AppManager appManager = activity.getAppManager();
        List<Card> best = bestCards(activity);
        Map<Integer, SBCard> positions = new HashMap<>();
        // Slots 0, 1 and 2 get the three best cards with inventory ids 100, 101 and 102. That is
        // why the opponent's shot at position 0 is later expected to report best.get(0).id with
        // inventory id 100.
        for (int i = 0; i < 3; i++) {
            positions.put(i, AppManagerHelper.cardToSBCard(appManager.getClubDao(), appManager.getLeagueDao(), best.get(i), 100 + i, true));
        }
        // The Random is seeded with 1 so that any random choice the presenter makes repeats
        // identically on every run.
        GamePresenter presenter = new GamePresenter(new Random(1), positions, appManager.getCardDao(), appManager.getPriceDao());
        RecordingView view = new RecordingView();
        presenter.setModel(new GameModel());
        presenter.setView(view);

        // The weakest card by overall fills opponent positions 4, 5 and 6. Against the three best
        // cards the view is expected to get myCardsBetter true, and this side takes the first
        // turn.
        Card weak = best.get(best.size() - 1);
        Map<Integer, Integer> opponentCards = new LinkedHashMap<>();
        opponentCards.put(4, weak.id);
        opponentCards.put(5, weak.id);
        opponentCards.put(6, weak.id);
        // Cards may arrive before this side's room is connected; they wait for the game start.
        presenter.receiveCards(opponentCards, 1L);
        presenter.startGame(participant("me"), participant("other"));
        assertEquals("cards true", view.last());
        // A second copy of the same cards after the game has started must not reach the view; the
        // call count stays at 2.
        presenter.receiveCards(new HashMap<>(opponentCards), 1L);
        assertEquals(2, view.calls.size());

        presenter.sendReadyToPlay();
        assertEquals("myTurn", view.last());
        // myShot returns whether the shot was taken, not whether it hit. Position 4 holds the weak
        // card, so the view shows a hit with its id. The second shot in the same turn returns
        // false.
        assertTrue(presenter.myShot(4));
        assertEquals("hit 4 " + weak.id, view.last());
        assertFalse(presenter.myShot(5));

        // The opponent's shot arrives before the view shows its turn: applied when it does.
        presenter.receiveOpponentShot(0);
        presenter.sendReadyToPlay();
        assertEquals("shot 0 " + best.get(0).id + " 100", view.last());
        assertEquals(1, presenter.getOpponentScore());

        presenter.sendReadyToPlay();
        // Position 4 was already hit, so shooting it again is refused. Position 10 holds no card,
        // yet the shot is taken and the view gets "hit 10 null".
        assertFalse(presenter.myShot(4));
        assertTrue(presenter.myShot(10));
        assertEquals("hit 10 null", view.last());

        // The opponent does not shoot in time: the turn comes back without a shot.
        presenter.sendReadyToPlay();
        presenter.sendOpponentShotTimeOut();
        presenter.sendReadyToPlay();
        // Position 5 is the second hit. After the next turn change, the last view call is expected
        // to be the empty shot at -1 with null ids rather than a shot at 0.
        assertTrue(presenter.myShot(5));
        presenter.sendReadyToPlay();
        presenter.receiveOpponentShot(0);
        assertEquals("shot -1 null null", view.last());
        presenter.sendReadyToPlay();
        // The third hit, at 6, clears all opponent cards. The score counts only hits at 4, 5 and
        // 6, not the miss at 10, so it is 3 and the game is finished.
        assertTrue(presenter.myShot(6));

        assertEquals(3, presenter.getMyScore());
        assertTrue(presenter.isGameFinished());
        assertEquals(3, presenter.getRemovedOpponentCards().size());
        // The only card this side lost is the one in slot 0, hit by the opponent's single shot.
        assertEquals(best.get(0).id, (int) presenter.getMyRemovedCards().iterator().next());
        // Once the game is finished, an opponent leaving is not passed to the view.
        presenter.onOpponentLeft();
        assertFalse(view.calls.contains("left"));
    }
}
