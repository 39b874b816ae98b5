package com.solvenix.dogefut18.dogemaster;

import java.util.Map;
import java.util.TreeMap;

/**
 * The bracket the user's team plays in: the tournament, the room, the 16 teams by slot as they
 * arrive and the round the user has watched up to (0 none, 1-3 the rounds of 16, 8 and 4, 4 the
 * final). The round starts from the stored status, so a reopened bracket goes on where it was.
 */
public class Tournament {
    public static final int TEAMS = 16;

    private final ActiveTournament activeTournament;
    private final String uid;
    private final String roomKey;
    private final Map<Integer, ChampionPlayer> players = new TreeMap<>();
    private int currentRound;

    public Tournament(ActiveTournament activeTournament, String uid, String roomKey) {
        this.activeTournament = activeTournament;
        this.uid = uid;
        this.roomKey = roomKey;
        switch (activeTournament.status) {
            case WATCHED1: currentRound = 1; break;
            case WATCHED2: currentRound = 2; break;
            case WATCHED3: currentRound = 3; break;
            case FINISHED: currentRound = 4; break;
            default: currentRound = 0; break;
        }
    }

    public ActiveTournament getActiveTournament() {
        return activeTournament;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public void increaseCurrentRound() {
        currentRound++;
    }

    public int getCurrentRound() {
        return currentRound;
    }

    /**
     * True once all 16 slots hold a team.
     */
    public boolean isCompleted() {
        return players.size() == TEAMS;
    }

    public void addPlayer(int slot, ChampionPlayer player) {
        players.put(slot, player);
    }
}
