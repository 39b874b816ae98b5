/*
 * A plain record of a club: its numeric id, short code text and owning league id.
 */
package com.solvenix.dogefut18.game;

public class Club {
    public int id;
    public String code;
    public int leagueId;
}
