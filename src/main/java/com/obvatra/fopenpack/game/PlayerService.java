/*
 * Runs the pack-opening game. It draws 12 distinct players per pack from four rarity pools, marks
 * the ones not owned before, and stores them and the best-scoring pack through StateService. Packs
 * and the collection are scored with a per-rating point table plus a card bonus. The owned
 * collection is cached in myPlayers and bestPack and rebuilt from StateService by the refresh
 * methods, so stored players changed elsewhere are not seen until addPlayers runs. Statistics per
 * nation and per rating, and the achievement check, read the same cache and the catalog.
 */
package com.obvatra.fopenpack.game;

import com.solvenix.dogefut18.game.CountryInfo;
import com.solvenix.dogefut18.game.Nation;
import com.solvenix.dogefut18.game.NationDao;
import com.solvenix.dogefut18.game.RankInfo;

import android.util.SparseArray;

import com.obvatra.fopenpack.StateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PlayerService {

    public static final int PLAYERS_COUNT = 9;
    /**
     * Players per pack; the pools together must hold at least this many distinct ids, or the
     * distinct-id loop in generatePack cannot end.
     */
    private static final int PACK_COUNT = 12;
    /**
     * Filled by initPoints for ratings 75 to 99 only.
     */
    private Map<Integer, Integer> pointsForRank = new HashMap<>();
    /**
     * Disjoint draw pools, filled once in the constructor: legends, non-rares, and the remaining
     * cards split by rating.
     */
    private List<Player> nonRareCards = new ArrayList<>();
    private List<Player> rareCards = new ArrayList<>();
    private List<Player> topCards = new ArrayList<>();
    private List<Player> legendCards = new ArrayList<>();
    private NationDao nationDao;

    /**
     * isNew is true for a drawn card that the user did not own before the pack.
     */
    public static class PlayerInfo {
        public Player player;
        public boolean isNew;
        public int position;
    }

    /**
     * getBestPlayer relies on players being sorted best-first, as every PackInfo built here is,
     * and it fails on an empty list.
     */
    public static class PackInfo {
        public List<PlayerInfo> players;
        public int score;
        public boolean isBest;

        public Player getBestPlayer() {
            return players.get(0).player;
        }
    }

    /**
     * Stays null until a pack has been stored; getBestPackScore treats null as 0.
     */
    private PackInfo bestPack;

    private List<PlayerInfo> myPlayers;
    private PlayerDao playerDao;
    private StateService stateService;

    public PlayerService(PlayerDao playerDao, StateService stateService, NationDao nationDao) {
        // Must run before refreshPackInfo, which scores the stored best pack with this table; the
        // DAO and state fields are likewise set before the refreshes read them.
        initPoints();
        this.playerDao = playerDao;
        this.stateService = stateService;
        this.nationDao = nationDao;
        refreshPackInfo();
        refreshPlayerInfo();

        for (Player player : playerDao.getList()) {
            if (player.isLegend()) {
                legendCards.add(player);
            } else if (player.isNonRare()) {
                nonRareCards.add(player);
            } else {
                // Ratings of 83 and up go to the top pool, and ratings of 82 and below go to the
                // rare pool.
                if (player.overall > 82) {
                    topCards.add(player);
                } else {
                    rareCards.add(player);
                }

            }
        }
    }

    /**
     * Ratings outside 75-99 have no entry, so getPlayerScore would throw when unboxing the null it
     * gets back.
     */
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
     * Counts catalog players with exactly this rating, owned or not.
     */
    public int getAllPlayersCount(int rank) {
        int res = 0;
        for (Player player : playerDao.getList()) {
            if (player.overall == rank) {
                res++;
            }
        }
        return res;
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

    /**
     * Builds one CountryInfo per nation id. all counts catalog players and have counts those among
     * the stored ids. The name comes from the nation whose code is the id as text. The list is
     * sorted by have descending, then by name A-Z.
     */
    public List<CountryInfo> getCountriesInfo() {
        Map<Integer, CountryInfo> res = new HashMap<>();
        List<Integer> myPlayerIds = stateService.getPlayers();
        for (Player player : playerDao.getList()) {
            CountryInfo countryInfo = res.get(player.nationId);
            if (countryInfo == null) {
                countryInfo = new CountryInfo();
                countryInfo.countryId = player.nationId;
                countryInfo.fileName = player.getFlagResId();
                countryInfo.name = nationDao.findByKey(String.valueOf(player.nationId)).name;
                res.put(player.nationId, countryInfo);
            }
            if (myPlayerIds.contains(player.id)) {
                countryInfo.have++;
            }
            countryInfo.all++;
        }

        List<CountryInfo> list = new ArrayList<>(res.values());
        Collections.sort(list, new Comparator<CountryInfo>() {
            @Override
            public int compare(CountryInfo lhs, CountryInfo rhs) {
                int res = -compareInts(lhs.have, rhs.have);
                if (res == 0) {
                    res = lhs.name.compareTo(rhs.name);
                }
                return res;
            }
        });
        return list;
    }

    /**
     * Same tally per overall rating, sorted with the highest rating first.
     */
    public List<RankInfo> getRanksInfo() {
        Map<Integer, RankInfo> res = new HashMap<>();
        List<Integer> myPlayerIds = stateService.getPlayers();
        for (Player player : playerDao.getList()) {
            RankInfo rankInfo = res.get(player.overall);
            if (rankInfo == null) {
                rankInfo = new RankInfo();
                rankInfo.rank = player.overall;
                res.put(player.overall, rankInfo);
            }
            if (myPlayerIds.contains(player.id)) {
                rankInfo.have++;
            }
            rankInfo.all++;
        }

        List<RankInfo> list = new ArrayList<>(res.values());
        Collections.sort(list, new Comparator<RankInfo>() {
            @Override
            public int compare(RankInfo lhs, RankInfo rhs) {
                return -compareInts(lhs.rank, rhs.rank);
            }
        });
        return list;
    }

    /**
     * Sum of the owned players' scores plus one point per opened pack.
     */
    public int getScore() {
        return calcPackScorePlayersInfo(myPlayers);
    }


    public int getBestPackScore() {
        return bestPack != null ? bestPack.score : 0;
    }

    /**
     * endIndex is inclusive and clamped to the last element: with size 5, start 2 and end 10 it
     * returns elements 2 to 4. The result is a subList view of players.
     */
    private List<PlayerInfo> getSafeSubList(List<PlayerInfo> players, int startIndex, int endIndex) {
        if (players.size() <= startIndex) {
            return new ArrayList<>();
        }
        return players.subList(startIndex, Math.min(endIndex, players.size() - 1) + 1);
    }


    /**
     * Stores each id, then rebuilds the cache once so that counts and score include them.
     */
    public void addPlayers(List<Integer> players) {
        for (Integer playerId : players) {
            stateService.addPlayer(playerId);
        }
        refreshPlayerInfo();
    }


    /**
     * Unlike calcPackScorePlayersInfo it adds no opened-pack bonus, so pack scores compare only
     * their cards.
     */
    public int calcNewPackScore(List<PlayerInfo> playerInfoList) {
        List<Player> playerList = new ArrayList<>();
        for (PlayerInfo playerInfo : playerInfoList) {
            playerList.add(playerInfo.player);
        }
        return calcPackScore(playerList);
    }

    /**
     * Tie-break order for equal ratings: RB, LG, IF, any other code, then NR.
     */
    private int getCardImportance(String card) {
        switch (card) {
            case "RB":
                return 10;
            case "LG":
                return 8;
            case "IF":
                return 5;
            case "NR":
                return 0;
            default:
                return 2;
        }
    }

    public int calcPackScorePlayersInfo(List<PlayerInfo> playerList) {
        int res = 0;
        for (PlayerInfo playerInfo : playerList) {
            res += getPlayerScore(playerInfo.player);
        }
        return res + getOpenedPackCount();
    }

    public int calcPackScore(List<Player> playerList) {
        int res = 0;
        for (Player player : playerList) {
            res += getPlayerScore(player);
        }
        return res;
    }

    /**
     * Rating points plus a card bonus: RB +20, IF and LG +15, NR 0, other codes +5. An 88 IF
     * scores 60+15=75; an 80 with an unlisted code scores 15+5=20.
     */
    private int getPlayerScore(Player player) {
        int res = pointsForRank.get(player.overall);
        switch (player.card) {
            case "IF":
                res += 15;
                break;
            case "LG":
                res += 15;
                break;
            case "RB":
                res += 20;
                break;
            case "NR":
                break;
            default:
                res += 5;
        }
        return res;
    }

    /**
     * Sorts the given list in place, so the caller's list also becomes best-first.
     */
    private PackInfo playerInfoListToPackInfo(List<PlayerInfo> playerList) {
        PackInfo packInfo = new PackInfo();
        packInfo.players = playerList;
        sortPlayers(packInfo.players);
        packInfo.score = calcNewPackScore(packInfo.players);
        return packInfo;
    }

    /**
     * Stored ids that are missing from the catalog are dropped before scoring.
     */
    private PackInfo playerListToPackInfo(List<Integer> playerList) {
        PackInfo packInfo = new PackInfo();
        packInfo.players = convertPlayerList(playerList);
        sortPlayers(packInfo.players);
        packInfo.score = calcNewPackScore(packInfo.players);
        return packInfo;
    }

    /**
     * An empty stored list leaves bestPack null.
     */
    private void refreshPackInfo() {
        List<Integer> bestPackList = stateService.getBestPack();
        if (!bestPackList.isEmpty()) {
            bestPack = playerListToPackInfo(bestPackList);
            bestPack.isBest = true;
        }
    }

    /**
     * Gives the same ordering as Integer.compare; callers negate it to sort in descending order.
     */
    public static int compareInts(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    private List<PlayerInfo> convertPlayerList(List<Integer> pack) {
        List<PlayerInfo> res = new ArrayList<>();
        for (Integer playerId : pack) {
            Player player = playerDao.findById(playerId);
            if (player != null) {
                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.player = player;
                res.add(playerInfo);
            }
        }
        return res;
    }

    /**
     * A null filter matches everything, and both filters must match. The comparisons unbox the
     * Integer, so values compare numerically.
     */
    public List<PlayerInfo> getMyPlayers(Integer countryId, Integer rank) {
        List<PlayerInfo> res = new ArrayList<>();
        for (PlayerInfo playerInfo : myPlayers) {
            Player player = playerInfo.player;
            if (countryId != null) {
                if (countryId != player.nationId) {
                    continue;
                }
            }
            if (rank != null) {
                if (rank != player.overall) {
                    continue;
                }
            }
            res.add(playerInfo);
        }
        return res;
    }

    /**
     * Ids that are not in the catalog are skipped; the list is rebuilt from scratch rather than
     * patched.
     */
    private void refreshPlayerInfo() {
        myPlayers = new ArrayList<>();
        for (Integer playerId : stateService.getPlayers()) {
            Player player = playerDao.findById(playerId);
            if (player != null) {
                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.player = player;
                myPlayers.add(playerInfo);
            }
        }
        sortPlayers(myPlayers);
    }

    /**
     * Sorts best first: higher rating, then higher card importance, then lower id, which gives a
     * total order.
     */
    private void sortPlayers(List<PlayerInfo> list) {
        Collections.sort(list, new Comparator<PlayerInfo>() {
            @Override
            public int compare(PlayerInfo lhs, PlayerInfo rhs) {
                int res = -compareInts(lhs.player.overall, rhs.player.overall);
                if (res == 0) {
                    res = -compareInts(getCardImportance(lhs.player.card), getCardImportance(rhs.player.card));
                    if (res == 0) {
                        res = compareInts(lhs.player.id, rhs.player.id);
                    }
                }
                return res;
            }
        });
    }

    /**
     * Order matters. Newness is judged against the ids stored before this pack, and new ids are
     * saved before scoring. The best pack is replaced only on a strictly higher score, and the
     * opened count rises last.
     */
    public PackInfo generatePack() {
        List<PlayerInfo> pack = new ArrayList<>();
        List<Integer> packIds = new ArrayList<>();
        List<Integer> newPlayers = new ArrayList<>();
        List<PlayerInfo> players = new ArrayList<>();
        // Snapshot taken before this pack is stored, so isNew means not owned before the pack.
        List<Integer> statePlayers = stateService.getPlayers();
        Random random = new Random();
        for (int i = 0; i < PACK_COUNT; i++) {
            Player chosenPlayer;
            int playerId;
            // Repeats until the final id is not yet in the pack, which gives distinct players.
            do {
                playerId = drawPlayer(random);
                chosenPlayer = playerDao.findById(playerId);
                // in-form cards get a second draw half of the time, making them rarer
                if (chosenPlayer.isInForm() && random.nextInt(2) == 0) {
                    playerId = drawPlayer(random);
                }
            } while (packIds.contains(playerId));
            // Looked up again because the in-form redraw may have replaced playerId.
            Player player = playerDao.findById(playerId);
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.isNew = !statePlayers.contains(player.id);
            playerInfo.player = player;
            players.add(playerInfo);
            if (playerInfo.isNew) {
                newPlayers.add(player.id);
            }
            pack.add(playerInfo);
            packIds.add(player.id);
        }


        // Sorts a separate list that holds the same PlayerInfo objects; pack itself is sorted in
        // playerInfoListToPackInfo.
        sortPlayers(players);

        addPlayers(newPlayers);

        PackInfo packInfo = playerInfoListToPackInfo(pack);
        int bestScore = getBestPackScore();
        if (packInfo.score > bestScore) {
            packInfo.isBest = true;
            bestPack = packInfo;
            // The ids are saved in draw order; refreshPackInfo re-sorts them on load.
            stateService.setBestPack(packIds);
        }
        stateService.increaseOpenedPackCount();
        return packInfo;
    }

    /**
     * Pool odds: legends 1 in 960. Otherwise 1 in 4 draws take the rare branch, where 1 in 60
     * picks the top pool. Overall that is about 0.42% top, 24.6% rare and 74.9% non-rare. Within a
     * pool each card is equally likely. An empty chosen pool makes nextInt throw
     * IllegalArgumentException.
     */
    public int drawPlayer(Random random) {
        List<Player> drawList = new ArrayList<>();
        if (random.nextInt(960) == 0) {
            drawList = legendCards;
        } else if (random.nextInt(4) == 0) {
            if (random.nextInt(60) == 0) {
                drawList = topCards;
            } else {
                drawList = rareCards;
            }
        } else {
            drawList = nonRareCards;
        }
        return drawList.get(random.nextInt(drawList.size())).id;
    }

    /**
     * Counts owned players per nation id; SparseArray.get returns null for a nation with none,
     * hence the null check.
     */
    private SparseArray<Integer> getMyPlayersCountByCountry() {
        SparseArray<Integer> res = new SparseArray<>();
        for (PlayerInfo playerInfo : myPlayers) {
            int nationId = playerInfo.player.nationId;
            Integer count = res.get(nationId);
            count = count != null ? count + 1 : 1;
            res.put(nationId, count);
        }
        return res;
    }

    /**
     * Country achievements need that many owned players of the nation found by name, whose code is
     * parsed as the nation id. Pack-count achievements need that many opened packs. LUCKY_86 and
     * TOP_93 have no count and are judged on the given pack only.
     */
    public List<Achievement> getCurrentAchivements(PackInfo pack) {
        int openedCount = stateService.getOpenedPackCount();
        List<Achievement> res = new ArrayList<>();
        SparseArray<Integer> counts = getMyPlayersCountByCountry();
        for (Achievement achievement : Achievement.values()) {
            String country = achievement.getCountry();
            if (country != null) {
                Nation nation = nationDao.findByName(country);
                if (nation == null) {
                    // A country name that is absent from NationDao stops the whole check.
                    throw new RuntimeException("Brak country:" + country);
                }
                // nation.code must be a decimal number, or Integer.valueOf throws
                // NumberFormatException.
                int nationId = Integer.valueOf(nation.code);
                Integer count = counts.get(nationId);
                if (count != null) {
                    if (count >= achievement.getCount()) {
                        res.add(achievement);
                    }
                }
            } else {
                Integer count = achievement.getCount();
                if (count != null) {
                    if (openedCount >= count) {
                        res.add(achievement);
                    }
                }
            }
        }
        if (isLucky(pack)) {
            res.add(Achievement.LUCKY_86);
        }
        if (isTop(pack)) {
            res.add(Achievement.TOP_93);
        }
        return res;
    }

    /**
     * pack.players is sorted best-first, so index 0 holds the highest rating.
     */
    private boolean isTop(PackInfo pack) {
        return pack.getBestPlayer().overall >= 93;
    }

    /**
     * True when at least two cards are rated 86 or more.
     */
    private boolean isLucky(PackInfo pack) {
        int count86 = 0;
        for (PlayerInfo playerInfo : pack.players) {
            if (playerInfo.player.overall >= 86) {
                count86++;
            }
        }
        return count86 > 1;
    }
}
