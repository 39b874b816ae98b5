/*
 * Maps the number of matches won to lists of pack identifiers, with more and stronger packs as
 * wins rise.
 */
package com.solvenix.dogefut18.match;

import java.util.Arrays;
import java.util.List;

public class PrizeGenerator {
    public int winningMatches;

    public PrizeGenerator(int winningMatches){
        this.winningMatches = winningMatches;
    }

    public List<String> getPrizesPacks(){
        List<String> prizes;

        // Four or more wins, and any negative count, take the default list.
        switch (winningMatches){
            case 0: prizes = Arrays.asList("silver","gold","gold"); break;
            case 1: prizes = Arrays.asList("inform","gold","gold"); break;
            case 2: prizes = Arrays.asList("inform","allgold","83+"); break;
            case 3: prizes = Arrays.asList("83+","inform","84+"); break;
            default: prizes = Arrays.asList("85+","old_inform","86+"); break;
        }

        return prizes;
    }

    public List<String> getTournamentPrizesPacks(int totalTeams){

        List<String> prizes;

        // Pack count grows with wins: one pack for 0 wins, two for 1 or 2, and three for 3 or
        // more.
        switch (winningMatches){
            case 0: prizes = Arrays.asList("gold"); break;
            case 1: prizes = Arrays.asList("red", "gold"); break;
            case 2: prizes = Arrays.asList("twored", "83+"); break;
            case 3: prizes = Arrays.asList("83+", "threered", "84+"); break;
            default: prizes = Arrays.asList("85+", "threered", "86+"); break;
        }

        return prizes;
    }

}
