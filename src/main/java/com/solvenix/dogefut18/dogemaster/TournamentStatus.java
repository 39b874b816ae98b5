package com.solvenix.dogefut18.dogemaster;

/**
 * Where the user's team is in a tournament. Stored in the database as the ordinal, so the order
 * must not change: ready to add a team, waiting for the 16 teams, round of 16 / quarter-final /
 * semi-final watched, finished.
 */
public enum TournamentStatus {
    READY_TO_ADD, WAIT_FOR_PLAYERS, WATCHED1, WATCHED2, WATCHED3, FINISHED
}
