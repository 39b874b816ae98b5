/*
 * Holds a match result as goals for two sides, plus penalty counts, and picks the winner.
 */
package com.solvenix.dogefut18.dogemaster;

public class Score {
    public int goals1;
    public int goals2;

    public int penalty1;
    public int penalty2;

    public Score(int goals1, int goals2) {
        this.goals1 = goals1;
        this.goals2 = goals2;
    }

    public Score(int goals1, int goals2, int penalty1, int penalty2) {
        this.goals1 = goals1;
        this.goals2 = goals2;
        this.penalty1 = penalty1;
        this.penalty2 = penalty2;
    }

    /**
     * Goals decide unless they are level, then penalties decide; side 1 wins any full tie, so 1:1
     * from the two-argument constructor (penalties 0:0) returns 1.
     */
    public int getWinnerIndex() {
        boolean isWin1;

        if(goals1 == goals2) {
            isWin1 = penalty1 > penalty2;
        } else {
            isWin1 = goals1 > goals2;
        }

        return isWin1 ? 0 : 1;
    }

    @Override
    public String toString() {
        return goals1 + ":" + goals2;
    }
}
