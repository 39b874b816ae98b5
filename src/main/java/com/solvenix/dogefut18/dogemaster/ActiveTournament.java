package com.solvenix.dogefut18.dogemaster;

import com.solvenix.dogefut18.game.CardType;
import com.solvenix.dogefut18.sbc.SBCRequirement;

import java.util.List;

/**
 * A tournament in the list, with the user's status and room in it.
 */
public class ActiveTournament {
    public String name;
    public int num;
    public String cardImg;
    /** Card types the squad may use, null for all. */
    public List<CardType> allowedCards;
    public SBCRequirement requirement;
    public TournamentStatus status = TournamentStatus.READY_TO_ADD;
    public String room;
}
