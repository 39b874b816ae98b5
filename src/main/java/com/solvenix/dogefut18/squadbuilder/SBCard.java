package com.solvenix.dogefut18.squadbuilder;

import com.solvenix.dogefut18.game.CardType;

/**
 * One card as the squad builder sees it: the card's own data plus the short club and league codes
 * shown on it.
 */
public interface SBCard {
    /** Card id, as in CardDao. */
    int getId();

    /** Inventory id of the owned card, 0 for draft and match cards. */
    int getInventoryId();

    int getPlayerId();

    int getNationId();

    int getLeagueId();

    int getClubId();

    int getOverall();

    String getPosition();

    String getPlayerName();

    CardType getCardType();

    String getClubCode();

    String getLeagueCode();
}
