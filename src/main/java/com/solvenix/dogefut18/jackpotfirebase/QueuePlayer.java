package com.solvenix.dogefut18.jackpotfirebase;

import java.util.List;

/**
 * A team waiting for a tournament room (queue entry), and later a team in a room's bracket slot.
 * In the jackpot with cards it is a player's stake instead: players holds the staked card ids.
 * Read from and written to the database by its public fields.
 */
public class QueuePlayer {
    public String formation;
    public String teamName;
    public String uid;
    public List<Integer> players;
    public int tournamentNum;
    /** Nation id of the player's flag. */
    public int flag;
}
