package com.solvenix.dogefut18.adapter;

/**
 * A tournament trophy won cnt times; trophyFile names the picture in assets/tournaments.
 */
public class Trophy {
    public String trophyFile;
    public String trophyName;
    public int cnt;

    public Trophy(String trophyFile, String trophyName, int cnt) {
        this.trophyFile = trophyFile;
        this.trophyName = trophyName;
        this.cnt = cnt;
    }
}
