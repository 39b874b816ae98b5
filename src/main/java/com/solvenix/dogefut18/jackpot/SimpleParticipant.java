package com.solvenix.dogefut18.jackpot;

/**
 * A player of a jackpot or battleship game: a Play Games participant or a local bot.
 */
public interface SimpleParticipant {

    String getParticipantId();

    int getStatus();

    String getDisplayName();

    String getIconImageUrl();
}
