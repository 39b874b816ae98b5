package com.solvenix.dogefut18.ships;

import com.solvenix.dogefut18.jackpot.SimpleParticipant;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.Map;

/**
 * What GamePresenter shows on the battleships game screen.
 */
public interface GameView {

    void showWaitingRoom(Room room);

    void onConnectionError();

    void showParticipants(SimpleParticipant me, SimpleParticipant opponent);

    /** The opponent sent cards this version does not know. */
    void showNeedsUpdate();

    void showCards(Map<Integer, Integer> opponentCardsIds, boolean myCardsBetter);

    void showOpponentLeft();

    /** position -1 means the opponent made no shot; cardId null means a miss. */
    void opponentShot(int position, Integer cardId, Integer inventoryId);

    /** The result of my shot at index: cardId null means a miss. */
    void showOpponentCard(int index, Integer cardId);

    void makeTurn(Battleships opponentField);

    void waitForOpponentTurn(Battleships myField);
}
