/*
 * Runs the realtime Play Games exchange of squads for a two-player match. onRoomCreated stores the
 * room id and both create and join show the waiting room. onConnectedToRoom picks out the opponent
 * participant and the ids. startGame calls sendSquad, which sends one reliable message holding a
 * random seed, the formation and the card ids. When the opponent's message arrives,
 * onRealTimeMessageReceived decodes it, makes sure our squad went out, and hands both squads plus
 * the sum of the two seeds to the listener. Both devices add the same two seeds, so both get the
 * same match seed.
 */
package com.solvenix.dogefut18.match;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.Card;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.obvatra.fopenpack.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MatchSimulationManager implements RoomUpdateListener, RealTimeMessageReceivedListener,
		RoomStatusUpdateListener {

	public static final int VARIANT_SB_MATCH = 300;
	public static final int VARIANT_DRAFT_MATCH = 301;
	public static final int VARIANT_FUT_CHAMPIONS_MATCH = 302;

	/**
	 * Drawn fresh by sendSquad; the match seed is this plus the opponent's seed, and int overflow
	 * wraps the same way on both devices.
	 */
	private int seed;
	/**
	 * Set by sendSquad and not cleared in this class.
	 */
	private boolean squadSent;
	private OnMatchStartedListener onMatchStartedListener;
	private MatchSquad matchSquad;

	public interface OnMatchStartedListener{
		public void startMatch(MatchSquad myMatchSquad, MatchSquad opponentMatchSquad, int seed);
	}

	// Room ID where the currently active game is taking place; null if we're
	// not playing.
	private String roomId = null;

	// My participant ID in the currently active game
	private String myId = null;

	// Participant ID of the opponent
	private String opponentId = null;

	private MainActivity activity;

	public MatchSimulationManager(MainActivity activity, MatchSquad matchSquad, OnMatchStartedListener onMatchStartedListener){
		this.activity = activity;
		this.matchSquad = matchSquad;
		this.onMatchStartedListener = onMatchStartedListener;
	}

	static final String TAG = "smok";
	private Participant currentParticipant;

	/**
	 * The room events from here to onRoomConnecting need no action in this class.
	 */
	@Override
	public void onLeftRoom(int statusCode, String roomId) {
	}

	@Override
	public void onP2PConnected(String participantId) {
	}

	@Override
	public void onP2PDisconnected(String participantId) {
	}

	@Override
	public void onPeerDeclined(com.google.android.gms.games.multiplayer.realtime.Room room, List<String> participantIds) {
	}

	@Override
	public void onPeerInvitedToRoom(com.google.android.gms.games.multiplayer.realtime.Room room, List<String> participantIds) {
	}

	@Override
	public void onPeerJoined(Room room, List<String> participantIds) {
	}

	@Override
	public void onPeerLeft(Room room, List<String> participantIds) {
	}


	@Override
	public void onPeersConnected(Room room, List<String> participantIds) {
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> participantIds) {
	}

	@Override
	public void onRoomAutoMatching(Room room) {
	}

	@Override
	public void onRoomConnecting(Room room) {
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		// Message layout, big-endian: an int seed, an int formation length N, N two-byte chars,
		// then one int card id for each remaining four bytes, matching what sendSquad writes.
		byte[] buf = rtm.getMessageData();

		Log.i(TAG, "onRealTimeMessageReceived");
		ByteBuffer wrapped = ByteBuffer.wrap(buf); // big-endian by default

		List<Integer> squad = new ArrayList<Integer>();
		int opponentSeed = wrapped.getInt();

		String formation;
		int formationSize = wrapped.getInt();
		// A negative length or more chars than the remaining bytes can hold stops decoding before
		// the char array is allocated.
		if (formationSize < 0 || formationSize > wrapped.remaining() / 2) {
			Log.e(TAG, "Invalid formation size " + formationSize);
			return;
		}
		char[] formationArray = new char[formationSize];
		for(int i=0; i< formationSize; i++){
			formationArray[i] = wrapped.getChar();
		}
		formation = String.valueOf(formationArray);

		Log.i(TAG, "Formation " + formation);

		while (wrapped.hasRemaining()) {
			int cardId = wrapped.getInt();
			Card card = activity.getAppManager().getCardDao().findById(cardId);
			// One unknown card id abandons the whole match instead of playing with a partial
			// squad.
			if(card == null){
				handleCardNotFound(activity);
				return;
			}
			Log.i(TAG, "Skin " + cardId);
			squad.add(card.id);
		}
		MatchSquad opponentMatchSquad = new MatchSquad();
		// opponent stays null until onConnectedToRoom runs, so blank avatar and name defaults are
		// used instead.
		opponentMatchSquad.avatarUrl = opponent == null ? "": opponent.getIconImageUrl();
		opponentMatchSquad.players = squad;
		opponentMatchSquad.teamName = opponent == null ? "Opponent" : opponent.getDisplayName();
		opponentMatchSquad.formation = formation;
		activity.matchSquad = matchSquad;
		// A squad that arrives before ours went out: ours is sent now, so the opponent gets the
		// seed added below. startMatch leaves the room, so the waiting room's later startGame
		// would send nothing.
		if (!squadSent) {
			startGame();
		}
		this.onMatchStartedListener.startMatch(matchSquad,opponentMatchSquad,seed + opponentSeed);
	}

	public void handleCardNotFound(MainActivity activity){
		// Shows a notice, leaves the room and returns the user to the squad builder.
		Toast.makeText(this.activity.getApplicationContext(), R.string.unknown_skin, Toast.LENGTH_SHORT).show();
		leaveGameRoom();
		activity.gotoSquadBuilder(null);
	}

	public void sendSquad(){
		squadSent = true;
		seed = activity.rand.nextInt();
		Log.i(TAG,"send skins");
		Log.i(TAG,"secondTraderId: "+opponentId);
		String formation = matchSquad.formation;

		// Size is 2 bytes per formation char plus 8 for the two header ints plus 4 per card id.
		// For example, a 5-char formation with 11 cards needs 10+8+44 = 62 bytes.
		final ByteBuffer wrapped = ByteBuffer.allocate(formation.length() * 2 + 8 + matchSquad.players.size() * 4); // big-endian
		wrapped.putInt(seed);
		wrapped.putInt(formation.length());
		for(int i=0; i<formation.length(); i++){
			wrapped.putChar(formation.charAt(i));
		}
		for (Integer cardId : matchSquad.players) {
			wrapped.putInt(cardId);
		}
		Log.i(TAG, "Send to:" + opponentId);
		// If the send fails, it is retried once a second later, and only if a room is still held.
		// The retry passes no callback, so it is never retried again. wrapped is final so the
		// delayed task can resend the same bytes.
		Games.RealTimeMultiplayer.sendReliableMessage(activity.mGoogleApiClient ,new RealTimeMultiplayer.ReliableMessageSentCallback() {
			@Override
			public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
				Log.i(TAG, "Status code: "+statusCode);

				if(statusCode != GamesStatusCodes.STATUS_OK){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(roomId != null) {
								Games.RealTimeMultiplayer.sendReliableMessage(activity.mGoogleApiClient, null, wrapped
										.array(),
										roomId, opponentId);
							}
						}
					}, 1000);
				}
			}}, wrapped.array(),
		roomId, opponentId);
	}

	private Participant opponent;

	@Override
	public void onConnectedToRoom(Room room) {
		Log.d(TAG, "onConnectedToRoom.");

		// get room ID, participants and my ID:
		List<Participant> participants = room.getParticipants();
		// The room is expected to hold exactly two participants, and whichever one is not myId
		// becomes the opponent.
		myId = room.getParticipantId(Games.Players.getCurrentPlayerId(activity.mGoogleApiClient));
		if(myId.equals(participants.get(0).getParticipantId())){
			opponent = participants.get(1);
			currentParticipant = participants.get(0);
		}else{
			opponent = participants.get(0);
			currentParticipant = participants.get(1);
		}

		opponentId = opponent.getParticipantId();
		// A room id already saved by onRoomCreated is kept.
		if (roomId == null) {
			roomId = room.getRoomId();
		}

		Log.d(TAG, "Room ID: " + roomId);
		Log.d(TAG, "My ID " + myId);
		Log.d(TAG, "<< CONNECTED TO ROOM>>");
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		Log.d(TAG, "Disconnected.");
		// Cleared first so leaveGameRoom skips leave() for a room already disconnected. That also
		// leaves myId and opponentId as they were.
		roomId = null;

		leaveGameRoom();

		activity.secondTraderDisconnectedFromRoom();
	}

	public void leaveGameRoom() {
		Log.d(TAG, "Leaving room.");
		// The screen-on flag is cleared even when no room is held, while leave() and the id reset
		// happen only with a room id.
		activity.stopKeepingScreenOn();
		if (roomId != null) {
			Games.RealTimeMultiplayer.leave(activity.mGoogleApiClient, this, roomId);
			roomId = null;
			myId = null;
			opponentId = null;
		}
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		Log.d(TAG, "trade onRoomCreated(" + statusCode + ", " + room + ")");
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
			activity.showGameError();
			return;
		}

		// save room ID so we can leave cleanly before the game starts.
		roomId = room.getRoomId();

		// show the waiting room UI
		showWaitingRoom(room);
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		Log.d(TAG, "trade onJoinedRoom(" + statusCode + ", " + room + ")");
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
			activity.showGameError();
			return;
		}

		// show the waiting room UI
		showWaitingRoom(room);

	}
	final static int RC_WAITING_ROOM = 20004;

	// Show the waiting room UI to track the progress of other players as they enter the
	// room and get connected.
	void showWaitingRoom(Room room) {
		// minimum number of players required for our game
		// For simplicity, we require everyone to join the game before we start it
		// (this is signaled by Integer.MAX_VALUE).
		final int MIN_PLAYERS = Integer.MAX_VALUE;
		// The waiting room's result comes back to the activity under request code RC_WAITING_ROOM.
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(this.activity.mGoogleApiClient, room, MIN_PLAYERS);

		// show waiting room UI
		this.activity.startActivityForResult(i, RC_WAITING_ROOM);
	}



	// Called when room is fully connected.
	@Override
	public void onRoomConnected(int statusCode, Room room) {
		Log.d(TAG,"trade onRoomConnected("+statusCode+", "+room+")");
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
			activity.showGameError();
			return;
		}
		// Paired with stopKeepingScreenOn in leaveGameRoom.
		activity.keepScreenOn();
	}


	public void startGame() {
		// Sends only while a room is held; it is also called from onRealTimeMessageReceived when
		// the opponent's squad arrives first.
		if(roomId!=null){
			sendSquad();
		}
	}
}
