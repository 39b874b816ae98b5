/*
 * Runs a card jackpot over a Firebase realtime database, from anonymous sign-in to settling the
 * inventory. onCreate signs in and opens showCardSelection, which fills stake. onClickStake queues
 * the stake's card ids and watches this player's room-key node, with a timeout. joinRoom gathers
 * roomPlayers until the seed arrives, and draw then picks the winner and changes the inventory.
 * The one handler holds both the timeout and the delayed result text, so stopWaiting, which clears
 * every handler callback, also cancels a pending result. onBackPressed removes whichever listeners
 * were set.
 */
package com.solvenix.dogefut18.jackpotfirebase;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.draw.GameView;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.jackpot.Jackpot;
import com.solvenix.dogefut18.jackpot.MultiplayerGame;
import com.solvenix.dogefut18.trades.ItemSelector;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Jackpot with cards, played through Firebase. After sign-in the player picks cards from the
 * inventory as the stake, each worth its quick-sell price, and queues them (a QueuePlayer with the
 * card ids) under QUEUE. As for tournaments, the server that matches the queue writes the room's
 * key under CURRENT_ROOMS/uid, and the room under ROOMS/<room key>: one QueuePlayer per slot
 * ("0", "1", ...) and, once the room is full, the seed "s". Every device then draws the same
 * winner with Jackpot over the stakes' values and the seed, and settles its own inventory: the
 * winner receives every staked card, each other player loses his. MainActivity finished itself to
 * open this screen, so leaving it starts MainActivity again.
 */
public class FirebaseActivity extends AppCompatActivity {

    /**
     * Milliseconds to wait for a room key before the timeout in onClickStake gives up and reopens
     * card selection.
     */
    private static final int WAITING_FOR_ROOM_TIME = 10000;
    /**
     * The jackpot version is appended to each node name, so players on different versions use
     * separate queue, room-key and room nodes.
     */
    private static final String QUEUE = "jq" + MainActivity.JACKPOT_VERSION;
    private static final String CURRENT_ROOMS = "jc" + MainActivity.JACKPOT_VERSION;
    private static final String ROOMS = "jr" + MainActivity.JACKPOT_VERSION;

    private TextView statusView;
    private AppManager appManager;
    /**
     * The list handed to ItemSelector through getTradeItems; onClickStake and draw read the same
     * list object.
     */
    private final List<InventoryCard> stake = new ArrayList<>();
    /**
     * Filled in arrival order; an index here is also the index passed to Jackpot and the tile key
     * in draw.
     */
    private final List<QueuePlayer> roomPlayers = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * Stays null until a stake is queued; stopWaiting relies on that to know whether there is
     * anything to undo.
     */
    private DatabaseReference pushRef;
    private DatabaseReference currentRoomsRef;
    private ChildEventListener currentRoomsListener;
    private DatabaseReference roomRef;
    private ChildEventListener roomListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase);
        appManager = ((OpenPackApplication) getApplicationContext()).getAppManager();
        statusView = findViewById(R.id.firebase_status_text);
        statusView.setText(R.string.firebase_connecting);

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if (firebaseAuth.getCurrentUser() != null) {
            showCardSelection();
        } else {
            // With the activity passed, the completion listener is bound to this activity's
            // lifecycle.
            firebaseAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        showCardSelection();
                    } else {
                        statusView.setText(R.string.game_problem);
                    }
                }
            });
        }
    }

    /**
     * stake is not cleared here, so a retry after the timeout works on the same list object as
     * before.
     */
    private void showCardSelection() {
        statusView.setText(R.string.choose_cards);
        ViewGroup chooseView = findViewById(R.id.jackpot_choose);
        chooseView.setVisibility(View.VISIBLE);
        new ItemSelector(new ItemSelector.ItemSelectorConnector() {
            @Override
            public List<InventoryCard> getTradeItems() {
                return stake;
            }
        }, this, chooseView, getLayoutInflater(), null, null, Integer.MAX_VALUE,
                new HashSet<Integer>(), null, null, true).showItemSelection();
    }

    /**
     * Queues the chosen cards and waits for a room. Nothing leaves the inventory until the draw.
     */
    public void onClickStake(View view) {
        // With nothing chosen, no queue entry is written and no listener is added.
        if (stake.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.choose_cards, Toast.LENGTH_SHORT).show();
            return;
        }
        StateService stateService = appManager.getStateService();
        QueuePlayer queuePlayer = new QueuePlayer();
        queuePlayer.teamName = stateService.getDisplayPlayerName();
        queuePlayer.uid = stateService.getPlayerId();
        queuePlayer.players = new ArrayList<>();
        // Only card ids are sent; each device works out the values again from its own card prices
        // in getStakeValue.
        for (InventoryCard inventoryCard : stake) {
            queuePlayer.players.add(inventoryCard.card.id);
        }
        findViewById(R.id.jackpot_choose).setVisibility(View.GONE);
        statusView.setText(R.string.jackpot_cards_waiting);

        // push() makes a unique child key, and the onDisconnect removal drops the entry if the
        // connection is lost while waiting.
        pushRef = FirebaseDatabase.getInstance().getReference(QUEUE).push();
        pushRef.setValue(queuePlayer);
        pushRef.onDisconnect().removeValue();

        currentRoomsRef = FirebaseDatabase.getInstance().getReference(CURRENT_ROOMS).child(queuePlayer.uid);
        currentRoomsListener = currentRoomsRef.addChildEventListener(new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot snap, String previousChildName) {
                // Called first so the timeout is cancelled and this listener is removed; a second
                // room key arriving later then cannot start another join.
                stopWaiting();
                // The key is taken away, so a later game does not find this room again.
                currentRoomsRef.child(snap.getKey()).removeValue();
                joinRoom(snap.getKey());
            }
        });
        // If no room key arrives in time, the queue entry is removed and card selection is shown
        // again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopWaiting();
                Toast.makeText(getApplicationContext(), R.string.jackpot_cards_timeout, Toast.LENGTH_LONG).show();
                showCardSelection();
            }
        }, WAITING_FOR_ROOM_TIME);
    }

    /**
     * Stops the room wait and its timeout and deletes the queue entry; safe at any stage.
     */
    private void stopWaiting() {
        // A null token removes every pending callback and message on this handler, the result text
        // of draw included.
        handler.removeCallbacksAndMessages(null);
        // currentRoomsRef and its listener are set in the same call as pushRef, so checking
        // pushRef covers all three.
        if (pushRef != null) {
            pushRef.removeValue();
            currentRoomsRef.removeEventListener(currentRoomsListener);
        }
    }

    /**
     * Lists the players as they arrive; the seed comes last and starts the draw.
     */
    private void joinRoom(String roomKey) {
        // Firebase reports numeric keys before string keys, so the slots "0", "1", ... are listed
        // before "s" even when they are all present already.
        roomRef = FirebaseDatabase.getInstance().getReference(ROOMS).child(roomKey);
        roomListener = roomRef.addChildEventListener(new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot snap, String previousChildName) {
                // Every key other than "s" is taken as a player slot.
                if (!"s".equals(snap.getKey())) {
                    roomPlayers.add(snap.getValue(QueuePlayer.class));
                    showPlayers();
                } else {
                    // Removed before drawing, so no later child adds a player or starts a second
                    // draw.
                    roomRef.removeEventListener(this);
                    draw(snap.getValue(Long.class));
                }
            }
        });
    }

    /**
     * Sums the local price of each staked card id; for example, cards priced 1000 and 250 give
     * 1250. Devices agree on the winner only if they hold the same prices.
     */
    private int getStakeValue(QueuePlayer queuePlayer) {
        CardService cardService = appManager.getCardService();
        int value = 0;
        for (int cardId : queuePlayer.players) {
            value += cardService.getCardPrice(cardService.getCardDao().findById(cardId));
        }
        return value;
    }

    private void showPlayers() {
        StringBuilder text = new StringBuilder();
        int pot = 0;
        for (QueuePlayer queuePlayer : roomPlayers) {
            int value = getStakeValue(queuePlayer);
            pot += value;
            text.append(queuePlayer.teamName).append(": ").append(ActivityUtils.formatPrice(value)).append(" SC\n");
        }
        text.append(getString(R.string.jackpot_pot, ActivityUtils.formatPrice(pot)));
        ((TextView) findViewById(R.id.jackpot_players)).setText(text);
    }

    /**
     * Settles at once, as the coin jackpot does, so leaving during the strip changes nothing.
     */
    private void draw(long seed) {
        // Values are added in roomPlayers order, and Jackpot gets a Random seeded from the room.
        // Devices with the same order, values and seed therefore get the same win index. For
        // example, stakes of 1250 and 3750 give chances [1250, 3750] and a pot of 5000.
        List<Integer> chances = new ArrayList<>();
        int pot = 0;
        for (QueuePlayer queuePlayer : roomPlayers) {
            int value = getStakeValue(queuePlayer);
            chances.add(value);
            pot += value;
        }
        Jackpot jackpot = new Jackpot(new Random(seed), chances, MultiplayerGame.STRIP_LENGTH);
        // This is the same object that is stored in roomPlayers, which lets the check at 225
        // compare by reference.
        final QueuePlayer winner = roomPlayers.get(jackpot.getWinIndex());
        statusView.setVisibility(View.GONE);

        StateService stateService = appManager.getStateService();
        CardService cardService = appManager.getCardService();
        stateService.increasePlayedJackpotsWithCards();
        // The bet is counted from the local stake whether the player wins or loses.
        stateService.addBetCoinsWithCards(cardService.getCardsPrice(stake));
        // The winner is recognised by uid, not by slot.
        if (winner.uid.equals(stateService.getPlayerId())) {
            // The winner's own cards were never removed, so only the other players' card ids are
            // added. The win coins still count the whole pot, the player's own stake included.
            for (QueuePlayer queuePlayer : roomPlayers) {
                if (queuePlayer != winner) {
                    for (int cardId : queuePlayer.players) {
                        cardService.addToInventory(cardId);
                    }
                }
            }
            stateService.addWinCoinsWithCards(pot);
        } else {
            // A loser gives up exactly the cards chosen locally, not the ids read back from the
            // room.
            for (InventoryCard inventoryCard : stake) {
                cardService.removeFromInventory(inventoryCard);
            }
        }

        Map<Integer, Bitmap> tiles = new HashMap<>();
        // Tile i is made from slot i's team name, matching the image indexes Jackpot returns.
        for (int i = 0; i < roomPlayers.size(); i++) {
            tiles.put(i, MultiplayerGame.createTile(this, i, roomPlayers.get(i).teamName));
        }
        ((GameView) findViewById(R.id.move_box)).start(null, tiles, jackpot.getImageIndexes(), false, new Random());
        final String result = getString(R.string.jackpot_winner, winner.teamName, ActivityUtils.formatPrice(pot));
        // The inventory is already settled at this point; only the result text waits for the
        // animation time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.jackpot_result)).setText(result);
            }
        }, MultiplayerGame.DRAW_TIME);
    }

    @Override
    public void onBackPressed() {
        // Undoes whatever stage was reached, then returns to MainActivity, which had finished
        // itself.
        stopWaiting();
        // roomRef is set only after a room key has arrived.
        if (roomRef != null) {
            roomRef.removeEventListener(roomListener);
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /** The room wait and the room only hear of added children. */
    private abstract static class ChildAddedListener implements ChildEventListener {
        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    }
}
