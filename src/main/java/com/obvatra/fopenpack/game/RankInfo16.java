/*
 * Per-rating count of owned players against all players at that rating.
 */
package com.obvatra.fopenpack.game;

public class RankInfo16 {

    public int rank;

    public int have;

    public int all;

}
