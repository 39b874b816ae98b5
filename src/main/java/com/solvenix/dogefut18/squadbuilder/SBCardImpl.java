/*
 * Holds one squad-builder card as twelve final fields set once by the constructor. Each getter
 * returns its field unchanged and nothing is checked, so null strings or a null card type reach
 * callers as given.
 */
package com.solvenix.dogefut18.squadbuilder;

import com.solvenix.dogefut18.game.CardType;

public class SBCardImpl implements SBCard {
    private final int id;
    private final int inventoryId;
    private final int playerId;
    private final int nationId;
    private final int leagueId;
    private final int overall;
    private final String position;
    private final int clubId;
    private final String playerName;
    private final CardType cardType;
    private final String clubCode;
    private final String leagueCode;

    /**
     * Arguments are positional and mostly int. overall sits between leagueId and position, and
     * clubId comes after position rather than beside leagueId, so callers must keep this exact
     * order; swapping two int arguments still compiles and silently mixes up the link chemistry
     * inputs.
     */
    public SBCardImpl(int id, int inventoryId, int playerId, int nationId, int leagueId, int overall, String position,
                      int clubId, String playerName, CardType cardType, String clubCode, String leagueCode) {
        this.id = id;
        this.inventoryId = inventoryId;
        this.playerId = playerId;
        this.nationId = nationId;
        this.leagueId = leagueId;
        this.overall = overall;
        this.position = position;
        this.clubId = clubId;
        this.playerName = playerName;
        this.cardType = cardType;
        this.clubCode = clubCode;
        this.leagueCode = leagueCode;
    }

    /**
     * Getters only read; nothing can change a field after construction.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getInventoryId() {
        return inventoryId;
    }

    @Override
    public int getPlayerId() {
        return playerId;
    }

    @Override
    public int getNationId() {
        return nationId;
    }

    @Override
    public int getLeagueId() {
        return leagueId;
    }

    @Override
    public int getClubId() {
        return clubId;
    }

    @Override
    public int getOverall() {
        return overall;
    }

    @Override
    public String getPosition() {
        return position;
    }

    @Override
    public String getPlayerName() {
        return playerName;
    }

    @Override
    public CardType getCardType() {
        return cardType;
    }

    @Override
    public String getClubCode() {
        return clubCode;
    }

    @Override
    public String getLeagueCode() {
        return leagueCode;
    }
}
