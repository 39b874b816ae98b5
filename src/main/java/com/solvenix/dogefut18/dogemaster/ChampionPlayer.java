/*
 * Data holder for one team entry: id, name, formation, flag and logo, with lists of player ids and
 * loyalty flags.
 */
package com.solvenix.dogefut18.dogemaster;

import android.graphics.drawable.Drawable;

import java.util.List;

public class ChampionPlayer {
    public String uid;
    public String name;
    public String formation;
    public boolean myTeam;
    public List<Integer> players;
    public String flagImg;
    public Drawable logo;
    public List<Boolean> playersLoyalty;
}
