package com.solvenix.dogefut18.dogemaster;

/**
 * A tournament definition as stored in the database: its name and the card type key of its rule.
 */
public class TournamentFirebaseBean {
    public String name;
    public String cardType;
}
