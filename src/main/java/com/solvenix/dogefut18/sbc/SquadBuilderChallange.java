package com.solvenix.dogefut18.sbc;

import com.solvenix.dogefut18.game.CardType;

import java.util.List;
import java.util.Map;

/**
 * A squad building challenge, a group of them (childSBCs), or the squad task of a knockout
 * tournament, the champions mode or battleships. code keys its finished flag and its stored squad.
 */
public class SquadBuilderChallange {
    public String code;
    public String name;
    /** Card id of the reward card, null when the challenge pays a pack or nothing. */
    public Integer rewardPlayerId;
    public int flagResId;
    public String textColor;
    public List<SBCRequirement> requirements;
    /** Fixed formation name, null when the player chooses. */
    public String formation;
    /** Never marked finished: pays its pack every time. */
    public boolean reusable;
    public String pack;
    public Map<String, SquadBuilderChallange> childSBCs;
    public boolean futChampionsChallenge;
    public String tournamentCardImg;
    /** Card types the picker offers, null for all. */
    public List<CardType> allowedCards;
    public Integer tournamentNum;
    public String tournamentName;
    public boolean battleShip;

    public boolean isKnockoutChallange() {
        return tournamentNum != null;
    }

    public boolean isFutChampionsChallenge() {
        return futChampionsChallenge;
    }

    public boolean isBattleShip() {
        return battleShip;
    }
}
