/*
 * Opens random packs of player cards, keeps the owned collection and the best pack, and computes
 * scores, collection statistics and achievements. The constructor first sorts every player from
 * the DAO into draw pools, which drawPlayer and generatePack pick from. It then loads the owned
 * list and the best pack from the state service. generatePack draws twelve distinct players and
 * records newly owned ones through addPlayers, which rebuilds the sorted myPlayers cache; it
 * replaces the best pack when beaten and bumps the opened-pack counter. Scores come from a
 * rank-to-points table plus a bonus per card type; sorting orders players by overall, then card
 * importance, then id.
 */
package com.obvatra.fopenpack.game;

import android.util.SparseArray;

import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.StateService16;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PlayerService16 {
    public final static int PLAYERS_COUNT = 9;
    /**
     * Number of distinct players drawn into each pack by generatePack.
     */
    private static final int PACK_COUNT = 12;

    private StateService16 stateService;
    /**
     * Maps an overall rating to its base points and is filled by initPoints; only ratings 75 to 99
     * have entries.
     */
    private Map<Integer, Integer> pointsForRank = new HashMap<>();
    private Random random;

    /**
     * Draw pools are built once in the constructor. Each non-legend player lands in exactly one of
     * nonRareCards, topCards or rareCards, and legends go only to legendCards among these four.
     */
    private List<Player16> nonRareCards = new ArrayList<>();
    private List<Player16> rareCards = new ArrayList<>();
    private List<Player16> topCards = new ArrayList<>();
    private List<Player16> legendCards = new ArrayList<>();
    /**
     * Holds every player rated above 82, legends included, so it overlaps the other pools; it
     * supplies the guaranteed first card of a special pack.
     */
    private List<Player16> cards83plus = new ArrayList<>();

    /**
     * Owned players, kept sorted by sortPlayers and rebuilt by refreshPlayerInfo whenever
     * addPlayers changes the owned set.
     */
    private List<PlayerInfo> myPlayers;
    /**
     * Null until the state holds a stored best pack or a generated pack scores above zero.
     */
    private PackInfo bestPack;
    private PlayerDao16 playerDao;

    private NationDao16 nationDao;

    public static class PackInfo {
        public boolean isBest;
        public int score;
        public List<PlayerInfo> players;

        /**
         * Relies on players being sorted best-first, as sortPlayers leaves them, and fails on an
         * empty list.
         */
        public Player16 getBestPlayer() {
            return players.get(0).player;
        }
    }

    public static class PlayerInfo {
        public boolean isNew;
        public Player16 player;
        public int position;
    }

    public PlayerService16(PlayerDao16 playerDao, StateService16 stateService, NationDao16 nationDao, Random random) {
        // initPoints must run before refreshPackInfo, because that call scores the stored best
        // pack through pointsForRank.
        initPoints();
        this.random = random;
        this.playerDao = playerDao;
        this.stateService = stateService;
        this.nationDao = nationDao;

        refreshPackInfo();
        refreshPlayerInfo();
        // Checks run in priority order: legend first, then non-rare, then rating above 82 or
        // special for the top pool, and the rest are rare. For example, a non-rare 84 goes to
        // nonRareCards and also to cards83plus.
        for (Player16 player : playerDao.getList()) {
            if (player.overall > 82) {
                cards83plus.add(player);
            }
            if(player.isLegend()) {
                legendCards.add(player);
            } else {
                if (player.isNonRare()) {
                    nonRareCards.add(player);
                    continue;
                }
                if (player.overall > 82) {
                    topCards.add(player);
                    continue;
                } else {
                    if(player.isSpecial()) {
                        topCards.add(player);
                        continue;
                    }
                }
                rareCards.add(player);
            }
        }
    }

    private void initPoints() {
        pointsForRank.put(75, 2);
        pointsForRank.put(76, 4);
        pointsForRank.put(77, 6);
        pointsForRank.put(78, 8);
        pointsForRank.put(79, 10);

        pointsForRank.put(80, 15);
        pointsForRank.put(81, 20);
        pointsForRank.put(82, 25);
        pointsForRank.put(83, 30);
        pointsForRank.put(84, 35);
        pointsForRank.put(85, 40);
        pointsForRank.put(86, 45);
        pointsForRank.put(87, 50);
        pointsForRank.put(88, 60);
        pointsForRank.put(89, 70);
        pointsForRank.put(90, 80);
        pointsForRank.put(91, 90);
        pointsForRank.put(92, 100);
        pointsForRank.put(93, 120);
        pointsForRank.put(94, 150);
        pointsForRank.put(95, 180);
        pointsForRank.put(96, 210);
        pointsForRank.put(97, 240);
        pointsForRank.put(98, 270);
        pointsForRank.put(99, 300);
    }

    /**
     * Counts every known player, owned or not, whose overall equals rank.
     */
    public int getAllPlayersCount(int rank) {
        int result = 0;
        for (Player16 player : playerDao.getList()) {
            if (player.overall == rank) {
                result++;
            }
        }
        return result;
    }

    public int getPlayersCount() {
        return myPlayers.size();
    }

    public int getAllPlayersCount() {
        return playerDao.getCount();
    }

    public PackInfo getBestPack() {
        return bestPack;
    }

    public int getOpenedPackCount() {
        return stateService.getOpenedPackCount();
    }

    public List<CountryInfo16> getCountriesInfo() {
        // Groups all players by nation, counting the total and how many are owned. The nation name
        // is looked up in nationDao once, when the first player of that nation is seen.
        Map<Integer, CountryInfo16> info = new HashMap<>();
        Set<Integer> myPlayerIds = stateService.getPlayers();
        for (Player16 player : playerDao.getList()) {
            CountryInfo16 countryInfo = info.get(player.nationId);
            if (countryInfo == null) {
                countryInfo = new CountryInfo16();
                countryInfo.countryId = player.nationId;
                countryInfo.resId = player.getFlagResId();
                Nation16 nation = nationDao.findByKey(String.valueOf(player.nationId));
                countryInfo.name = nation.name;
                info.put(player.nationId, countryInfo);
            }
            if (myPlayerIds.contains(player.id)) {
                countryInfo.have++;
            }
            countryInfo.all++;
        }
        List<CountryInfo16> result = new ArrayList<>(info.values());

        // Nations with the most owned players come first; nations with equal owned counts are
        // ordered by name.
        Collections.sort(result, new Comparator<CountryInfo16>() {
            @Override
            public int compare(CountryInfo16 o1, CountryInfo16 o2) {
                int byCount = -1 * compareInts(o1.have, o2.have);
                if (byCount != 0) {
                    return byCount;
                } else {
                    return o1.name.compareTo(o2.name);
                }
            }
        });
        return result;
    }

    public List<RankInfo16> getRanksInfo() {
        // Groups all players by overall rating, counting the total and how many are owned; the
        // result is sorted highest rating first.
        Map<Integer, RankInfo16> info = new HashMap<>();
        Set<Integer> myPlayerIds = stateService.getPlayers();
        for (Player16 player : playerDao.getList()) {
            RankInfo16 rankInfo = info.get(player.overall);
            if (rankInfo == null) {
                rankInfo = new RankInfo16();
                rankInfo.rank = player.overall;
                info.put(player.overall, rankInfo);
            }

            if (myPlayerIds.contains(player.id)) {
                rankInfo.have++;
            }
            rankInfo.all++;
        }
        List<RankInfo16> result = new ArrayList<>(info.values());

        Collections.sort(result, new Comparator<RankInfo16>() {
            @Override
            public int compare(RankInfo16 o1, RankInfo16 o2) {
                return -1 * compareInts(o1.rank, o2.rank);
            }
        });
        return result;
    }

    /**
     * Sum of the owned players' scores plus one point per opened pack.
     */
    public int getScore() {
        return calcPackScorePlayersInfo(myPlayers);
    }

    public List<CardTypeInfo16> getCardTypesInfo() {
        // LinkedHashMap keeps the insertion order below as the order of the returned list,
        // including types that have no players.
        Map<String, CardTypeInfo16> info = new LinkedHashMap<>();

        Set<Integer> myPlayerIds = stateService.getPlayers();
        info.put("PINK", new CardTypeInfo16("PINK", R.drawable.pink_small));
        info.put("FUTTIE", new CardTypeInfo16("FUTTIE", R.drawable.futtie_small));
        info.put("GREEN", new CardTypeInfo16("GREEN", R.drawable.green_small));
        info.put("IMOTM", new CardTypeInfo16("IMOTM", R.drawable.imotm_small));
        info.put("TOTY", new CardTypeInfo16("TOTY", R.drawable.toty_small));
        info.put("CTOTS", new CardTypeInfo16("CTOTS", R.drawable.ctots_small));
        info.put("RBR", new CardTypeInfo16("RBR", R.drawable.rb_small));
        info.put("MOTM", new CardTypeInfo16("MOTM", R.drawable.motm_small));
        info.put("RB", new CardTypeInfo16("RB", R.drawable.hero_small));
        info.put("LG", new CardTypeInfo16("LG", R.drawable.legend_small));
        info.put("IF", new CardTypeInfo16("IF", R.drawable.in_form_small));
        info.put("", new CardTypeInfo16("", R.drawable.gold_small));
        info.put("NR", new CardTypeInfo16("NR", R.drawable.nonrare_small));

        // Players whose card code is not one of the thirteen keys are not counted.
        for (Player16 player : playerDao.getList()) {
            CardTypeInfo16 typeInfo = info.get(player.card);
            if (typeInfo != null) {
                if (myPlayerIds.contains(player.id)) {
                    typeInfo.have++;
                }
                typeInfo.all++;
            }
        }

        return new ArrayList<>(info.values());
    }

    /**
     * Returns zero when no best pack exists, so the first generated pack with a positive score
     * becomes best.
     */
    public int getBestPackScore() {
        if (bestPack != null) {
            return bestPack.score;
        } else {
            return 0;
        }
    }

    private List<PlayerInfo> getSafeSubList(List<PlayerInfo> players, int begin, int end) {
        if (players.size() <= begin)
            return new ArrayList<>();

        // End is inclusive and clamped to the last index. For size 5, begin 2, end 10 this gives
        // subList(2, 5). The result is a view backed by players.
        return players.subList(begin, Math.min(end, players.size() - 1) + 1);
    }

    /**
     * Adds each id to the persisted set, then rebuilds myPlayers once for the whole batch.
     */
    public void addPlayers(List<Integer> players) {
        for (Integer playerId : players) {
            stateService.addPlayer(playerId);
        }
        refreshPlayerInfo();
    }

    /**
     * Scores only the cards; unlike calcPackScorePlayersInfo, it adds nothing for opened packs.
     */
    public int calcNewPackScore(List<PlayerInfo> players) {
        List<Player16> playerList = new ArrayList<>();
        for (PlayerInfo p : players) {
            playerList.add(p.player);
        }
        return calcPackScore(playerList);
    }

    /**
     * Tie-breaker weight for sortPlayers, where a higher weight sorts first. Any code not listed,
     * such as TOTY, gets 2, so at equal overall a TOTY ranks between NR (0) and FUTTIE (5).
     */
    private int getCardImportance(String card) {

        switch (card) {
            case "FUTTIE":
            case "GREEN":
            case "IF":
                return 5;
            case "PINK":
            case "RB":
                return 10;
            case "IMOTM":
            case "MOTM":
                return 20;
            case "LG":
                return 8;
            case "CTOTS":
                return 25;
            case "RBR":
                return 30;
            case "NR":
                return 0;
        }
        return 2;
    }

    /**
     * Used by getScore for the whole collection, so the opened-pack count is added once on top of
     * the summed card scores.
     */
    public int calcPackScorePlayersInfo(List<PlayerInfo> players) {
        int sum = 0;
        for (PlayerInfo p : players) {
            sum += getPlayerScore(p.player);
        }
        sum += getOpenedPackCount();
        return sum;
    }

    public int calcPackScore(List<Player16> players) {
        int sum = 0;
        for (Player16 p : players) {
            sum += getPlayerScore(p);
        }
        return sum;
    }

    /**
     * Adds base points for the overall to a fixed bonus by card type. The overall must be 75 to
     * 99; for other ratings the map returns null and unboxing it throws NullPointerException. For
     * example, an 85 PINK scores 40 + 25 = 65, an 85 TOTY scores 40 + 5 = 45, and an 85 NR scores
     * just 40.
     */
    private int getPlayerScore(Player16 player) {
        int score = pointsForRank.get(player.overall);
        switch (player.card) {
            case "FUTTIE":
            case "GREEN":
                score += 15;
                break;
            case "IF":
                score += 15;
                break;
            case "PINK":
                score += 25;
                break;
            case "MOTM":
            case "IMOTM":
                score += 20;
                break;
            case "RB":
                score += 20;
                break;
            case "CTOTS":
                score += 25;
                break;
            case "LG":
                score += 15;
                break;
            case "RBR":
                score += 30;
                break;
            case "NR":
                break;
            default:
                score += 5;
        }
        return score;
    }

    /**
     * Sorts the given list in place and keeps it as the pack's players; isBest is left false for
     * the caller to set.
     */
    private PackInfo playerInfoListToPackInfo(List<PlayerInfo> players) {
        PackInfo packInfo = new PackInfo();
        packInfo.players = players;
        sortPlayers(packInfo.players);
        packInfo.score = calcNewPackScore(packInfo.players);
        return packInfo;
    }

    /**
     * Ids not found in the DAO are dropped, so a stored pack may come back shorter.
     */
    private PackInfo playerListToPackInfo(List<Integer> playerIds) {
        PackInfo packInfo = new PackInfo();
        packInfo.players = convertPlayerList(playerIds);
        sortPlayers(packInfo.players);
        packInfo.score = calcNewPackScore(packInfo.players);
        return packInfo;
    }

    /**
     * An empty stored list leaves bestPack null.
     */
    private void refreshPackInfo() {
        List<Integer> bestPack = stateService.getBestPack();
        if (!bestPack.isEmpty()) {
            this.bestPack = playerListToPackInfo(bestPack);
            this.bestPack.isBest = true;
        }
    }

    private List<PlayerInfo> convertPlayerList(List<Integer> players) {
        List<PlayerInfo> playerInfos = new ArrayList<>();
        for (Integer playerId : players) {
            Player16 player = playerDao.findById(playerId);
            if(player != null) {
                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.player = player;
                playerInfos.add(playerInfo);
            }
        }
        return playerInfos;
    }

    /**
     * Each non-null filter must match, and a null filter skips that check. Integer filters are
     * unboxed and compared by value. The result keeps the sorted order of myPlayers.
     */
    public List<PlayerInfo> getMyPlayers(Integer nationId, Integer rank, String cardFilter) {
        List<PlayerInfo> result = new ArrayList<>();
        for(PlayerInfo playerInfo : myPlayers) {
            Player16 player = playerInfo.player;
            if(nationId != null) {
                if(nationId != player.nationId) { continue; }
            }
            if(rank != null) {
                if(rank != player.overall) { continue; }
            }
            if(cardFilter != null) {
                if(!cardFilter.equals(player.card)) { continue; }
            }
            result.add(playerInfo);
        }
        return result;
    }

    /**
     * Rebuilds the list from the persisted ids and skips ids no longer found in the DAO.
     */
    private void refreshPlayerInfo() {
        myPlayers = new ArrayList<>();

        Set<Integer> playerIdList = stateService.getPlayers();
        for (Integer playerId : playerIdList) {
            Player16 player = playerDao.findById(playerId);
            if(player != null) {
                PlayerInfo info = new PlayerInfo();
                info.player = player;
                myPlayers.add(info);
            }
        }

        sortPlayers(myPlayers);
    }

    /**
     * Orders by highest overall first, then higher card importance, then lower id. For example,
     * between two 88s a MOTM (20) comes before a PINK (10), and two 88 TOTY cards are ordered by
     * ascending id.
     */
    private void sortPlayers(List<PlayerInfo> players) {
        Collections.sort(players, new Comparator<PlayerInfo>() {
            @Override
            public int compare(PlayerInfo o1, PlayerInfo o2) {
                int byRank = -1 * compareInts(o1.player.overall, o2.player.overall);
                if (byRank != 0)
                    return byRank;

                int byType = -1 * compareInts(getCardImportance(o1.player.card), getCardImportance(o2.player.card));
                if (byType != 0)
                    return byType;

                return compareInts(o1.player.id, o2.player.id);
            }
        });
    }

    /**
     * The first card of a special pack comes from cards83plus; the other cards come from
     * drawPlayer. An in-form draw is replaced by a fresh draw with chance 1/2 when it is rated
     * above 82, or 3/4 otherwise, and the replacement is kept whatever it is.
     */
    public PackInfo generatePack(boolean specialPack) {
        List<PlayerInfo> pack = new ArrayList<>();
        List<PlayerInfo> playersToSort = new ArrayList<>();
        List<Integer> packIds = new ArrayList<>();
        List<Integer> newPlayers = new ArrayList();

        // Owned ids are read before the loop, and nothing is added until after it, so isNew marks
        // players not owned before this pack.
        Set<Integer> myPlayerIds = stateService.getPlayers();

        for (int i = 0; i < PACK_COUNT; ++i) {
            int playerId;
            // redraw until the player is not already in this pack
            while (true) {
                if (i == 0 && specialPack) {
                    playerId = cards83plus.get(random.nextInt(cards83plus.size())).id;
                } else {
                    playerId = drawPlayer(random);
                    Player16 player = playerDao.findById(playerId);
                    if (player.isInForm() && random.nextInt(player.overall > 82 ? 2 : 4) != 0) {
                        playerId = drawPlayer(random);
                    }
                }

                // A duplicate restarts the whole draw for this slot, including the in-form reroll.
                if (!packIds.contains(playerId)) {
                    break;
                }
            }

            Player16 player = playerDao.findById(playerId);

            PlayerInfo playerInfo = createPlayerInfo(player, myPlayerIds);
            playersToSort.add(playerInfo);
            if (playerInfo.isNew) {
                newPlayers.add(player.id);
            }
            pack.add(playerInfo);
            packIds.add(player.id);
        }
        sortPlayers(playersToSort);
        // Only ids marked new are added, and only after all twelve draws.
        addPlayers(newPlayers);
        // Sorts pack in place and scores it without the opened-pack bonus; packIds keeps the draw
        // order and is what gets stored.
        PackInfo packInfo = playerInfoListToPackInfo(pack);
        int bestScore = getBestPackScore();
        // The comparison is strict, so a tie keeps the earlier best pack.
        if (packInfo.score > bestScore) {
            packInfo.isBest = true;
            this.bestPack = packInfo;
            stateService.setBestPack(packIds);
        }

        // The counter rises for every generated pack, whether or not it became best.
        stateService.increaseOpenedPackCount();

        return packInfo;
    }

    private PlayerInfo createPlayerInfo(Player16 player, Set<Integer> myPlayerIds) {
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.isNew = !myPlayerIds.contains(player.id);
        playerInfo.player = player;
        return playerInfo;
    }

    /**
     * Picks a pool, then a uniformly chosen player from it. Legends come with chance 1/960.
     * Otherwise, 1/4 of draws take the mixed branch, split 59/60 rare and 1/60 top, and 3/4 are
     * non-rare. A top card therefore has chance (959/960)·(1/4)·(1/60), about 1 in 240. An empty
     * chosen pool makes nextInt(0) throw IllegalArgumentException.
     */
    public int drawPlayer(Random random) {
        List<Player16> pool = new ArrayList<>();

        if(random.nextInt(960) == 0) {
            pool = legendCards;
        } else {
            int mixed = random.nextInt(4);
            if (mixed == 0) {
                if (random.nextInt(60) != 0) {
                    pool = rareCards;
                } else {
                    pool = topCards;
                }
            } else {
                pool = nonRareCards;
            }
        }

        return pool.get(random.nextInt(pool.size())).id;
    }

    /**
     * Maps each nation id to the number of owned players from that nation.
     */
    private SparseArray<Integer> getMyPlayersCountByCountry() {
        SparseArray<Integer> playersCountByCountry = new SparseArray<>();

        for(PlayerInfo playerInfo : myPlayers) {
            int nationId = playerInfo.player.nationId;
            Integer count = playersCountByCountry.get(nationId);
            if(count != null) {
                playersCountByCountry.put(nationId, ++count);
            } else {
                playersCountByCountry.put(nationId, 1);
            }
        }

        return playersCountByCountry;
    }

    /**
     * Returns every achievement currently met, not only new ones. A country achievement needs at
     * least getCount owned players from the nation found by name, and that nation's code is the
     * key into the per-country counts; an unknown country name throws. Any other achievement needs
     * at least getCount opened packs and is skipped when the count is null.
     */
    public List<Achievement16> getCurrentAchivements(PackInfo pack) {
        int packCount = stateService.getOpenedPackCount();
        List<Achievement16> result = new ArrayList<>();
        SparseArray<Integer> playersCountByCountry = getMyPlayersCountByCountry();
        for(Achievement16 achievement : Achievement16.values()) {
            String country = achievement.getCountry();
            if(country != null) {
                Nation16 nation = nationDao.findByName(country);
                if(nation == null) {
                    throw new RuntimeException("Brak country:" + country);
                }

                Integer playersFromCountry = playersCountByCountry.get(Integer.valueOf(nation.code));
                if(playersFromCountry != null && playersFromCountry >= achievement.getCount()) {
                    result.add(achievement);
                }
            } else {
                Integer count = achievement.getCount();
                if(count != null && packCount >= count) {
                    result.add(achievement);
                }
            }
        }

        // LUCKY_86 and TOP_93 depend on the given pack, not on the collection.
        if(isLucky(pack)) {
            result.add(Achievement16.LUCKY_86);
        }
        if(isTop(pack)) {
            result.add(Achievement16.TOP_93);
        }
        return result;
    }

    /**
     * pack.players must be sorted best-first and non-empty.
     */
    private boolean isTop(PackInfo pack) {
        return pack.getBestPlayer().overall >= 93;
    }

    /**
     * True with two or more players rated 86 or above; a single such player is not enough.
     */
    private boolean isLucky(PackInfo pack) {
        int ratedAtLeast86 = 0;
        for(PlayerInfo playerInfo : pack.players) {
            if(playerInfo.player.overall >= 86) {
                ratedAtLeast86++;
            }
        }
        return ratedAtLeast86 > 1;
    }

    /**
     * Returns -1, 0 or 1; callers negate the result for descending order.
     */
    public static int compareInts(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    public PlayerDao16 getPlayerDao() {
        return playerDao;
    }
}
