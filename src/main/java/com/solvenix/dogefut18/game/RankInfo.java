/*
 * Owned and total catalog player counts for one overall rating.
 */
package com.solvenix.dogefut18.game;

public class RankInfo {
    public int have;
    public int all;
    public int rank;
}
