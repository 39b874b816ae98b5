/*
 * Holds the state of one battleships game and drives the turn order between the network model and
 * the screen. The constructor fills my field from the placed cards. startGame stamps the game,
 * sends my cards through the model and replays any opponent cards that came in earlier.
 * receiveCards fixes the opponent's field, compares the best cards of both sides to pick who
 * shoots first, and tells the view. sendReadyToPlay then shows either the opponent's field to
 * shoot at or my own field while waiting. myShot and applyOpponentShot each mark a cell, hand over
 * the turn and count hits until a score reaches WIN_SCORE or the opponent leaves.
 */
package com.solvenix.dogefut18.ships;

import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardDao;
import com.solvenix.dogefut18.game.PriceDao;
import com.solvenix.dogefut18.jackpot.SimpleParticipant;
import com.solvenix.dogefut18.jackpot.SimpleParticipantGoogle;
import com.solvenix.dogefut18.squadbuilder.SBCard;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Battleships rules. Each side places three cards on the 11 cells of a 4-3-3 field; the sides shoot
 * in turns at the other's field and the first to hit all three cards wins. The side whose best card
 * is better shoots first; with equal cards the earlier game timestamp starts (then the lower
 * participant id), so both devices agree.
 */
public class GamePresenter {

    /**
     * Hits that end the game; isGameFinished compares both scores against it with >=.
     */
    static final int WIN_SCORE = 3;

    private final Random rand;
    private final CardDao cardDao;
    private final PriceDao priceDao;
    private GameModel model;
    private GameView view;

    private final Battleships myField = new Battleships();
    private final Battleships opponentField = new Battleships();
    /**
     * Cell index to card id for my placed cards, in the placement map's iteration order. This map
     * is what gets sent to the opponent.
     */
    private final Map<Integer, Integer> myCards = new LinkedHashMap<>();
    /**
     * Null until the opponent's first valid card message. Shots, turns and sendReadyToPlay all
     * read null as "not started".
     */
    private Map<Integer, Integer> opponentCards;

    private SimpleParticipant me;
    private SimpleParticipant opponent;
    private long gameTimestamp;
    /**
     * Opponent cards and timestamp that arrive before startGame has set me. startGame replays
     * them; a second early message replaces the first.
     */
    private Map<Integer, Integer> pendingCards;
    private long pendingTimestamp;

    private boolean myTurn;
    private boolean equalCards;
    /**
     * True only after sendReadyToPlay has shown my field for the opponent's turn. A shot that
     * arrives before then waits in pendingShot.
     */
    private boolean waitingForShot;
    private Integer pendingShot;
    private boolean opponentLeft;
    private int myScore;
    private int opponentScore;
    /**
     * Card ids hit on each side, in the order they were hit.
     */
    private final List<Integer> removedOpponentCards = new ArrayList<>();
    private final List<Integer> myRemovedCards = new ArrayList<>();

    public GamePresenter(Random rand, Map<Integer, SBCard> battleShipItemsPositions, CardDao cardDao, PriceDao priceDao) {
        this.rand = rand;
        this.cardDao = cardDao;
        this.priceDao = priceDao;
        // Cells with a null card are skipped and stay empty. Keys are used directly as cell
        // indices, so they must lie in 0..10.
        for (Map.Entry<Integer, SBCard> entry : battleShipItemsPositions.entrySet()) {
            if (entry.getValue() != null) {
                GameField field = myField.getCardAtPosition(entry.getKey());
                field.cardId = entry.getValue().getId();
                field.inventoryId = entry.getValue().getInventoryId();
                myCards.put(entry.getKey(), field.cardId);
            }
        }
    }

    public void setModel(GameModel model) {
        this.model = model;
    }

    public void setView(GameView view) {
        this.view = view;
    }

    /**
     * True when second is better than first: higher price, then higher overall. A null first is
     * beaten by any card.
     */
    public static boolean isSecondCardBetter(Card first, Card second, PriceDao priceDao) {
        // Price decides first, and overall decides only on a price tie. Example: 5000 against 5000
        // falls through to overall, so an 85 beats an 84. Equal price and overall return false in
        // both directions, and receiveCards reads that as equal cards.
        if (second == null) {
            return false;
        }
        if (first == null) {
            return true;
        }
        int firstPrice = priceDao.getCardPrice(first);
        int secondPrice = priceDao.getCardPrice(second);
        if (secondPrice != firstPrice) {
            return secondPrice > firstPrice;
        }
        return second.overall > first.overall;
    }

    void showWaitingRoom(Room room) {
        view.showWaitingRoom(room);
    }

    void onGameError() {
        view.onConnectionError();
    }

    void connectionError() {
        view.onConnectionError();
    }

    void startGame(SimpleParticipantGoogle me, SimpleParticipantGoogle opponent) {
        this.me = me;
        this.opponent = opponent;
        // Local clock stamp. receiveCards compares it with the opponent's stamp to break a tie.
        gameTimestamp = System.currentTimeMillis();
        view.showParticipants(me, opponent);
        model.sendCards(myCards, gameTimestamp);
        // Cards that arrived before the participants were known are processed now that me is set.
        if (pendingCards != null) {
            Map<Integer, Integer> cards = pendingCards;
            pendingCards = null;
            receiveCards(cards, pendingTimestamp);
        }
    }

    /**
     * The opponent resends its cards until ours arrive, so only the first message counts.
     */
    void receiveCards(Map<Integer, Integer> cards, long timestamp) {
        // Duplicate card messages after the first accepted one are ignored.
        if (opponentCards != null) {
            return;
        }
        // Without me there is no participant id for the tie-break, so the message is parked.
        if (me == null) {
            pendingCards = cards;
            pendingTimestamp = timestamp;
            return;
        }
        Card opponentBest = null;
        for (Integer cardId : cards.values()) {
            Card card = cardDao.findById(cardId);
            // An unknown card id, or a cell outside 0..10, aborts with the update notice.
            // opponentCards then stays null, so a later resend is checked again.
            if (card == null) {
                view.showNeedsUpdate();
                return;
            }
            if (isSecondCardBetter(opponentBest, card, priceDao)) {
                opponentBest = card;
            }
        }
        for (Integer cell : cards.keySet()) {
            if (cell < 0 || cell >= Battleships.FIELDS_COUNT) {
                view.showNeedsUpdate();
                return;
            }
        }
        // The field is filled only after every card and cell has passed both checks.
        opponentCards = new LinkedHashMap<>(cards);
        for (Map.Entry<Integer, Integer> entry : cards.entrySet()) {
            opponentField.getCardAtPosition(entry.getKey()).cardId = entry.getValue();
        }

        Card myBest = null;
        for (Integer cardId : myCards.values()) {
            Card card = cardDao.findById(cardId);
            if (isSecondCardBetter(myBest, card, priceDao)) {
                myBest = card;
            }
        }
        boolean myCardsBetter = isSecondCardBetter(opponentBest, myBest, priceDao);
        equalCards = !myCardsBetter && !isSecondCardBetter(myBest, opponentBest, priceDao);
        if (equalCards) {
            // On a tie, the side whose game started earlier shoots first. On the same millisecond,
            // the lower participant id in string order shoots first. Each device evaluates the
            // mirror of this comparison, so the two reach opposite answers.
            myTurn = gameTimestamp < timestamp || (gameTimestamp == timestamp
                    && me.getParticipantId().compareTo(opponent.getParticipantId()) < 0);
        } else {
            myTurn = myCardsBetter;
        }
        view.showCards(cards, myCardsBetter);
    }

    public boolean isEqualCards() {
        return equalCards;
    }

    /**
     * Shows the next turn: my turn shows the opponent's field to shoot at, otherwise my own field
     * while waiting. A shot that arrived early is applied now.
     */
    public void sendReadyToPlay() {
        // Nothing is shown before the opponent's cards are known or after the game ends.
        if (isGameFinished() || opponentCards == null) {
            return;
        }
        if (myTurn) {
            view.makeTurn(opponentField);
        } else {
            view.waitForOpponentTurn(myField);
            // Set before the early shot is replayed, so any shot arriving later goes straight to
            // applyOpponentShot.
            waitingForShot = true;
            if (pendingShot != null) {
                int cell = pendingShot;
                pendingShot = null;
                applyOpponentShot(cell);
            }
        }
    }

    /**
     * Returns false when the shot is not allowed: not my turn, the game is over, or the cell is
     * outside the field or already shot.
     */
    public boolean myShot(int position) {
        // Refuses a shot when it is not my turn, the game is over, the opponent's cards are not
        // set, or the cell is off the 11-cell field.
        if (!myTurn || isGameFinished() || opponentCards == null
                || position < 0 || position >= Battleships.FIELDS_COUNT) {
            return false;
        }
        GameField field = opponentField.getCardAtPosition(position);
        if (field.isShot) {
            return false;
        }
        // The cell is marked and the turn given up before the shot is sent, so a quick second tap
        // is refused.
        field.isShot = true;
        myTurn = false;
        model.sendShot(position);
        // A hit is any cell holding a card. Its id is recorded and counts toward WIN_SCORE.
        if (field.cardId != null) {
            myScore++;
            removedOpponentCards.add(field.cardId);
        }
        view.showOpponentCard(position, field.cardId);
        return true;
    }

    /**
     * My time ran out: a random cell that is not shot yet is shot for me.
     */
    public void sendTimeOutShot() {
        if (!myTurn || isGameFinished()) {
            return;
        }
        // Collects the cells not yet shot. If none are left, no shot is made.
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < Battleships.FIELDS_COUNT; i++) {
            if (!opponentField.getCardAtPosition(i).isShot) {
                free.add(i);
            }
        }
        if (!free.isEmpty()) {
            myShot(free.get(rand.nextInt(free.size())));
        }
    }

    /**
     * The opponent did not shoot in time: the turn passes to me.
     */
    public void sendOpponentShotTimeOut() {
        // The turn passes to me without any cell of my field being marked, and any parked early
        // shot is dropped.
        if (!myTurn && !isGameFinished()) {
            waitingForShot = false;
            pendingShot = null;
            myTurn = true;
        }
    }

    void receiveOpponentShot(int cell) {
        // Shots that come on my turn, after the end, or before the opponent's cards are known are
        // ignored.
        if (myTurn || isGameFinished() || opponentCards == null) {
            return;
        }
        // My field is not on screen yet, so the shot is held until sendReadyToPlay.
        if (!waitingForShot) {
            pendingShot = cell;
        } else {
            applyOpponentShot(cell);
        }
    }

    private void applyOpponentShot(int cell) {
        // The turn returns to me even for an invalid shot. The view then gets position -1, which
        // it treats as no shot.
        waitingForShot = false;
        myTurn = true;
        if (cell < 0 || cell >= Battleships.FIELDS_COUNT || myField.getCardAtPosition(cell).isShot) {
            view.opponentShot(-1, null, null);
            return;
        }
        GameField field = myField.getCardAtPosition(cell);
        field.isShot = true;
        // A hit on one of my cards raises the opponent's score and records that card id.
        if (field.cardId != null) {
            opponentScore++;
            myRemovedCards.add(field.cardId);
        }
        view.opponentShot(cell, field.cardId, field.inventoryId);
    }

    void onOpponentLeft() {
        // Only a leave during play marks the game finished and tells the view.
        if (!isGameFinished()) {
            view.showOpponentLeft();
            opponentLeft = true;
        }
    }

    public void leaveGame() {
        model.leaveRoom();
    }

    public boolean isMyTurn() {
        return myTurn;
    }

    public boolean isGameFinished() {
        // The game ends when the opponent has left or either side has WIN_SCORE hits.
        return opponentLeft || myScore >= WIN_SCORE || opponentScore >= WIN_SCORE;
    }

    public int getMyScore() {
        return myScore;
    }

    public int getOpponentScore() {
        return opponentScore;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Integer> getRemovedOpponentCards() {
        return removedOpponentCards;
    }

    public Map<Integer, Integer> getOpponentCards() {
        return opponentCards;
    }

    public Iterable<Integer> getMyRemovedCards() {
        return myRemovedCards;
    }
}
