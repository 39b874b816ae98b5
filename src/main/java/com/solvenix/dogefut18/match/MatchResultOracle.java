/*
 * Turns two team ratings into a displayed win chance and into a random final score. getScore puts
 * the stronger rating first and uses the rating gap to index chancesWin, which decides whether the
 * favourite wins. It then draws a winning margin from one of the two margin tables and a loser
 * tally from a fixed weighting. The winner's goals are the loser's goals plus the margin, and the
 * swap flag maps the result back to the caller's argument order.
 */
package com.solvenix.dogefut18.match;

import com.solvenix.dogefut18.dogemaster.Score;
import com.solvenix.dogefut18.utils.RandomCollection;

import java.util.Random;

public class MatchResultOracle {

	/**
	 * Indexed by rating difference, each entry is the percent chance that the higher-rated side
	 * wins; gaps of 20 or more fall past the table and are treated as near certain.
	 */
	private static final int[] chancesWin = {50,52,54,56,59,62,66,70,73,76,79,82,85,88,92,94,96,98,98,99};
	private static final int[] chances2GoalsUnderdogWins = {25,21,17,13,9,8,7,6,5,4,3,2,1,1,1};
	private static final int[] chances2GoalsFavouriteWins = {25,27,29,32,35,40,45,50,55,60,65,70,75,80,85};

	/**
	 * Example: myTeam 80 and opponent 83 give diff 3 and chance 56, which flips to 44 because
	 * myTeam is lower, returning "44%". Equal ratings give 100-50 = 50. A gap past the table gives
	 * ">99%" for the stronger side and "<1%" for the weaker.
	 */
	public static String getChance(int myTeam, int opponent) {
		int diff = Math.abs(myTeam - opponent);
		int chance;
		if(chancesWin.length <= diff) {
			chance = 100;
		}else{
			chance = chancesWin[diff];
		}
		if(myTeam <= opponent){
			chance = 100-chance;
		}
		return chance == 0 ? "<1%" : (chance == 100 ? ">99%" : (String.valueOf(chance)+"%" ));
	}
		
	public static Score getScore(Random r, int rating1, int rating2){
		boolean swap = false;
		if(rating1 < rating2){
			int tmp = rating1;
			rating1 = rating2;
			rating2 = tmp;
			swap = true;
		} else if(rating1 == rating2) {
			// With equal ratings, a coin flip decides which side counts as the favourite, so
			// argument order gives no advantage.
			swap = r.nextBoolean();
		}
		
		int diff = rating1 - rating2;
		boolean won = false;
		if(chancesWin.length <= diff) {
			// Past the table, the favourite loses only when nextInt(1000) returns 0, one draw in a
			// thousand.
			won = r.nextInt(1000) != 0;
		}else{
			won =  r.nextInt(100) < chancesWin[diff];
		}
		
		int winDiff = calcGoalDifference(r, diff, won);
		
		int loserGoals = calcLoserGoals(r);
		int winnerGoals = loserGoals+winDiff;

		// Example: swap true (the caller's second side is the favourite) and won false means the
		// caller's first side won, so true^false puts the winner's goals first.
		if(won^swap) {
			return new Score(winnerGoals, loserGoals);
		}else{
			return new Score(loserGoals, winnerGoals);
		}	
	}

	/**
	 * The weights 10, 80, 5, 0.1 and 0.01 sum to about 95.1, so the loser scores exactly one goal
	 * roughly 84% of the time.
	 */
	private static int calcLoserGoals(Random r) {
		RandomCollection<Integer> rand = new RandomCollection<Integer>(r);
		rand.add(10d, 0);
		rand.add(80d, 1);
		rand.add(5d, 2);
		rand.add(0.1d, 3);
		rand.add(0.01d, 4);
		return rand.next();
	}

	/**
	 * Every margin added is at least 1, so a match never ends level. Example: the favourite wins
	 * with diff 3, giving chance 32 and weights 68, 32, 8, 1.6, 0.32 and 0.16 for margins 1
	 * through 6. Gaps past the end of a table reuse its last entry.
	 */
	private static int calcGoalDifference(Random r, int diff, boolean won) {
		RandomCollection<Integer> rand;
		if(won){
			int chance;
			if(chances2GoalsFavouriteWins.length <= diff) {
				chance = chances2GoalsFavouriteWins[chances2GoalsFavouriteWins.length-1];
			}else{
				chance = chances2GoalsFavouriteWins[diff];
			}
			
			rand = new RandomCollection<Integer>(r);
			rand.add(100-chance, 1);
			rand.add(chance, 2);
			rand.add((float)chance/4, 3);
			rand.add((float)chance/20, 4);
			rand.add((float)chance/100, 5);
			rand.add((float)chance/200, 6);
		}else{
			int chance;
			if(chances2GoalsUnderdogWins.length <= diff) {
				chance = chances2GoalsUnderdogWins[chances2GoalsUnderdogWins.length-1];
			}else{
				chance = chances2GoalsUnderdogWins[diff];
			}
			rand = new RandomCollection<Integer>(r);
			rand.add(100-chance, 1);
			rand.add(chance, 2);
			rand.add((float)chance/10, 3);
			rand.add((float)chance/100, 4);
		}
		
		return rand.next();
	}
	
	
}
