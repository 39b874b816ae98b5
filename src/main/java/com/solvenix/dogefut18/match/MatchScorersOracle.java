/*
 * Expands a score into goal minutes and scorers for both teams.
 * getGoogleGamesSimulationMatchResult takes both squad ratings and orders them by comparing team
 * names, so the order does not depend on which side is "my" team. It then asks MatchResultOracle
 * for a Score. calcGoalsToExtraTime picks how many goals each side scores in regulation, and
 * getGoalScorers places every goal on a distinct minute with a rating-weighted scorer.
 */
package com.solvenix.dogefut18.match;

import com.solvenix.dogefut18.dogemaster.Score;
import com.solvenix.dogefut18.squadbuilder.SBCard;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;
import com.solvenix.dogefut18.utils.RandomCollection;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MatchScorersOracle {

    /**
     * Goals for each side are keyed by minute, and keys never repeat within a map, so each count
     * is the map size.
     */
    public static class MatchResultWithScorers {
        public Map<Integer, SBCard> myGoals;
        public Map<Integer, SBCard> opponentGoals;

        public int getMyGoalsCount(){
            return myGoals.size();
        }

        public int getOpponentGoalsCount(){
            return opponentGoals.size();
        }

        /**
         * A level count means extra time was played. Otherwise, any goal after minute 90 shows
         * that extra time was reached.
         */
        public boolean hasExtraTime() {
            if(myGoals.size() == opponentGoals.size()){
                return true;
            }

            for (Integer minute : myGoals.keySet()) {
                if(minute > 90){
                    return true;
                }
            }
            for (Integer minute : opponentGoals.keySet()) {
                if(minute > 90){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * When swapTeams is true, getScore received my rating first, so goals1 belongs to my team;
     * otherwise goals1 is the opponent's. The same goalsToExtraTime value applies to both sides.
     */
    public static MatchResultWithScorers getMatchResultWithScores(Random r, MatchSimulation matchSimulation, Score score, boolean swapTeams) {
        MatchResultWithScorers matchResultWithScorers = new MatchResultWithScorers();

        int goalsToExtraTime = calcGoalsToExtraTime(r,score);

        if (swapTeams) {
            matchResultWithScorers.myGoals = getGoalScorers(r, matchSimulation.getMyTeam().squadBuilder, score.goals1, goalsToExtraTime);
            matchResultWithScorers.opponentGoals = getGoalScorers(r, matchSimulation.getOpponentTeam().squadBuilder, score.goals2, goalsToExtraTime);
        } else {
            matchResultWithScorers.opponentGoals = getGoalScorers(r, matchSimulation.getOpponentTeam().squadBuilder, score.goals1, goalsToExtraTime);
            matchResultWithScorers.myGoals = getGoalScorers(r, matchSimulation.getMyTeam().squadBuilder, score.goals2, goalsToExtraTime);
        }
        return matchResultWithScorers;
    }

    /**
     * The returned count is the number of goals each side scores in regulation, and -1 means all
     * goals fall in regulation. Example: 2-1 with the 30% extra-time branch gives min 1; with a
     * 10% chance this returns 0, otherwise 1. So the game is level after 90 minutes, and the
     * winner's extra goal falls in extra time. With min 0 the chance is 0%, so the result never
     * goes negative. A level score returns 0, which moves every goal past minute 90.
     */
    private static int calcGoalsToExtraTime(Random r, Score score) {
        int diff = Math.abs(score.goals1-score.goals2);
        int min = Math.min(score.goals1, score.goals2);
        if(diff == 0) {
            return 0; //extra time
        }
        if(diff == 1) {
            if(withPercentChance(r, 70)){
                return -1; //regular time
            } else {
                return withPercentChance(r, min*10) ? min-1 : min; //extra
            }
        }
        if(diff == 2) {
            if(withPercentChance(r, 90)){
                return -1; //regular time
            } else {
                return withPercentChance(r, min*5) ? min-1 : min; //extra
            }
        }
        return -1; //regular time
    }

    /**
     * nextInt(100) yields 0 to 99, so 0 percent never passes and 100 or more always passes.
     */
    private static boolean withPercentChance(Random r, int percent) {
        return percent > r.nextInt(100);
    }

    public static MatchResultWithScorers getGoogleGamesSimulationMatchResult(Random r, MatchSimulation matchSimulation) {
        int rating1 = matchSimulation.getMyTeam().squadBuilder.getScore();
        int rating2 = matchSimulation.getOpponentTeam().squadBuilder.getScore();
        boolean swapTeams = matchSimulation.getMyTeam().teamName.compareTo(matchSimulation.getOpponentTeam().teamName) > 0;
        // The name-winning side is always passed first, so goals1 belongs to the team whose name
        // sorts later.
        Score score = swapTeams ? MatchResultOracle.getScore(r, rating1, rating2) : MatchResultOracle.getScore(r, rating2, rating1);

        return getMatchResultWithScores(r, matchSimulation, score, swapTeams);
    }

    public static Map<Integer, SBCard> getGoalScorers(Random r, SquadBuilder squadBuilder, int goals, int regularGoals) {
        if(regularGoals == -1){
            regularGoals = goals;
        }
        Map<Integer,SBCard> scorers = new HashMap<Integer, SBCard>();
        // Minutes are redrawn until unused, which keeps one goal per minute and makes the map size
        // equal the goal count.
        for (int i = 0; i < regularGoals; i++) {
            Integer time;
            do {
                time = getRandomMinute(r);
            } while(scorers.containsKey(time));
            scorers.put(time,getGoalScorer(r,squadBuilder));
        }
        for (int i = 0; i < goals-regularGoals; i++) {
            Integer time;
            do {
                // Maps a regulation minute 1 to 90 into extra time: (m-1)/3 covers 0 to 29, giving
                // minutes 91 to 120.
                time = (getRandomMinute(r)-1)/3+91;
            } while(scorers.containsKey(time));
            scorers.put(time,getGoalScorer(r,squadBuilder));
        }
        return scorers;
    }

    /**
     * 65% of draws land uniformly in minutes 1 to 75 and 35% in minutes 76 to 90, so late goals
     * are weighted more heavily per minute.
     */
    private static Integer getRandomMinute(Random r) {
        RandomCollection<Integer> randomChances = new RandomCollection<Integer>(r);
        randomChances.add(65, 0);
        randomChances.add(35, 1);

        int first = randomChances.next();

        if(first == 0){
            return r.nextInt(75)+1;
        }else{
            return r.nextInt(15)+76;
        }
    }

    /**
     * Any of the 11 slots can score except empty ones and goalkeepers. The weight is overall squared,
     * so 80 gives 6400. Defenders get a fifth of that, using integer division, so 80 gives 1280.
     */
    private static SBCard getGoalScorer(Random r, SquadBuilder squadBuilder) {
        RandomCollection<SBCard> randomChances = new RandomCollection<SBCard>(r);
        for(int i=0; i<11; i++){
           SBCard card = squadBuilder.getCardAt(i);
           if(card == null || "GK".equals(card.getPosition())) continue;
           if(SquadBuilder.isDefender(card.getPosition())){
               randomChances.add(card.getOverall()*card.getOverall()/5, card);
           } else {
               randomChances.add(card.getOverall() * card.getOverall(), card);
           }
        }
        return randomChances.next();
    }

}
