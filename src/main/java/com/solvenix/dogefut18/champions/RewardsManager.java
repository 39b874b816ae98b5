/*
 * Maps a champions win count to a rank and three prize codes. getRewardForMatches checks
 * thresholds from highest to lowest, so the first one reached decides the rank. It always returns
 * a new Reward whose file name is "reward" plus the rank id, from 1 to 12.
 */
package com.solvenix.dogefut18.champions;

public class RewardsManager {

    /**
     * Plain holder; fileName names the prize image and prize1 to prize3 are case codes.
     */
    public static class Reward {
        public String fileName;
        public String name;
        public String prize1;
        public String prize2;
        public String prize3;
    }

    public static Reward getRewardForMatches(int wins) {
        int id;
        String name;
        String prize1;
        String prize2;
        String prize3;

        // Example: 30 wins fails 34 and 32, meets 29, and gives id 10, "Elite 3", fileName
        // "reward10", prizes allred, 89+ and totw4p.
        if (wins >= 34) {
            id = 12;
            name = "Elite 1";
            prize1 = "allred";
            prize2 = "91+";
            prize3 = "totw5p";
        } else if (wins >= 32) {
            id = 11;
            name = "Elite 2";
            prize1 = "allred";
            prize2 = "90+";
            prize3 = "totw5p";
        } else if (wins >= 29) {
            id = 10;
            name = "Elite 3";
            prize1 = "allred";
            prize2 = "89+";
            prize3 = "totw4p";
        } else if (wins >= 25) {
            id = 9;
            name = "Gold 1";
            prize1 = "allred";
            prize2 = "88+";
            prize3 = "totw4p";
        } else if (wins >= 21) {
            id = 8;
            name = "Gold 2";
            prize1 = "allred";
            prize2 = "87+";
            prize3 = "totw3p";
        } else if (wins >= 18) {
            id = 7;
            name = "Gold 3";
            prize1 = "allred";
            prize2 = "86+";
            prize3 = "totw3p";
        } else if (wins >= 14) {
            id = 6;
            name = "Silver 1";
            prize1 = "threered";
            prize2 = "86+";
            prize3 = "totw2p";
        } else if (wins >= 11) {
            id = 5;
            name = "Silver 2";
            prize1 = "threered";
            prize2 = "85+";
            prize3 = "totw2p";
        } else if (wins >= 8) {
            id = 4;
            name = "Silver 3";
            prize1 = "twored";
            prize2 = "85+";
            prize3 = "totw2p";
        } else if (wins >= 5) {
            id = 3;
            name = "Bronze 1";
            prize1 = "twored";
            prize2 = "84+";
            prize3 = "totw1";
        } else if (wins >= 2) {
            id = 2;
            name = "Bronze 2";
            prize1 = "red";
            prize2 = "84+";
            prize3 = "totw1";
        } else {
            id = 1;
            name = "Bronze 3";
            prize1 = "red";
            prize2 = "83+";
            prize3 = "totw1";
        }

        Reward reward = new Reward();
        // The file name is derived from the id alone, so ids 1 to 12 give "reward1" to "reward12".
        reward.fileName = "reward" + id;
        reward.name = name;
        reward.prize1 = prize1;
        reward.prize2 = prize2;
        reward.prize3 = prize3;

        return reward;
    }
}
