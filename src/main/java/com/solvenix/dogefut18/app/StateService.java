/*
 * Mirrors the saved values in memory fields and writes each change straight back with a
 * synchronous commit. readState must run before the cached getters and before any set- or
 * list-based method, since those fields start null. Per-challenge squads and formations and the
 * game statistics are not cached: each call reads or writes the preferences directly, so they work
 * without readState. Card-id lists are stored as comma-separated text through toList and toText,
 * and string sets are copied both when loaded and when saved.
 */
package com.solvenix.dogefut18.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The player's saved state, in the SharedPreferences file "state18" (the 2016 mode keeps its own
 * "state" file). readState loads it once; every setter writes through at once.
 */
public class StateService {
    /**
     * Changing this name makes readState find an empty file, so every value falls back to its
     * default.
     */
    private static final String PREF_NAME = "state18";

    private static final String PREF_COINS = "coins";
    private static final String PREF_LAST_DAY = "lastDay";
    private static final String PREF_NIGHT_MODE = "nightMode";
    private static final String PREF_RATED = "rated";
    private static final String PREF_YOUTUBE = "youtube";
    private static final String PREF_SOUND = "sound";
    private static final String PREF_ROOM = "room";
    private static final String PREF_OPENED_PACKS = "openedPackCount";
    private static final String PREF_BEST_PACK = "bestPack";
    private static final String PREF_DRAFT_SQUAD = "draftSquad";
    private static final String PREF_DRAFT_FORMATION = "draftFormation";
    private static final String PREF_CAN_USE_SKINS = "canUseSkins";
    private static final String PREF_DRAFT_WINS = "draftWins";
    /**
     * Joined with the challenge prefix, so the free squad builder's prefix "" gives the key
     * "mySquad_" itself.
     */
    private static final String PREF_MY_SQUAD = "mySquad_";
    private static final String PREF_MY_SQUAD_FORMATION = "mySquadFormation_";
    private static final String PREF_INSTALL_NUMBER = "installNumber";
    private static final String PREF_USED_CODES = "usedCodes";
    private static final String PREF_FLAG = "flag";
    private static final String PREF_PLAYER_ID = "playerId";
    private static final String PREF_PLAYER_NAME = "playerName";
    private static final String PREF_CURRENT_MISSION = "currentMission";
    /**
     * Suffixed with 1, 2 or 3, giving the keys missionCnt1 to missionCnt3.
     */
    private static final String PREF_MISSION_CNT = "missionCnt";
    private static final String PREF_FINISHED_MISSIONS = "finishedMissions";
    private static final String PREF_FINISHED_SBCS = "finishedSBCs";
    private static final String PREF_CHAMPIONS_WINS = "futChampionsWins";
    private static final String PREF_CHAMPIONS_LOSES = "futChampionsLoses";
    private static final String PREF_CHAMPIONS_LOCKED = "futChampionsLocked";
    /**
     * Joined with a statistic name, for example "stat_playedCrash"; these values live only in the
     * preferences file.
     */
    private static final String PREF_STAT = "stat_";

    /**
     * Tournament flag shown before the player chooses one (a nation in nations.json).
     */
    private static final int DEFAULT_FLAG = 21;
    /**
     * getMySquad pads shorter saved squads with zeros up to this many places.
     */
    private static final int SQUAD_SIZE = 11;

    /**
     * Used for every preferences lookup; no SharedPreferences instance is kept.
     */
    private final Context context;

    private long coins;
    private String lastDay;
    private boolean nightMode;
    private boolean rated;
    private boolean youtubeClicked;
    private boolean soundOn;
    private int room;
    private int openedPackCount;
    private List<Integer> bestPack;
    private List<Integer> draftSquad;
    private String draftSquadFormation;
    private int draftWins;
    private boolean canUseSkins;
    private String installNumber;
    private Set<String> usedCodes;
    private int flag;
    private String playerId;
    private String displayPlayerName;
    private String currentMission;
    /**
     * Slots 0 to 2 hold mission counters 1 to 3.
     */
    private int[] missionCnt = new int[3];
    private Set<String> finishedMissions;
    private Set<String> finishedSBCs;
    private int futChampionsWins;
    private int futChampionsLoses;
    private boolean futChampionsLocked;

    public StateService(Context context) {
        this.context = context;
    }

    /**
     * Loads every cached field at once; a second call discards unsaved in-memory values such as
     * mission counters set with save=false.
     */
    public void readState() {
        SharedPreferences pref = getSharedPreferences();
        coins = pref.getLong(PREF_COINS, 0);
        lastDay = pref.getString(PREF_LAST_DAY, null);
        nightMode = pref.getBoolean(PREF_NIGHT_MODE, false);
        rated = pref.getBoolean(PREF_RATED, false);
        youtubeClicked = pref.getBoolean(PREF_YOUTUBE, false);
        soundOn = pref.getBoolean(PREF_SOUND, true);
        room = pref.getInt(PREF_ROOM, 0);
        openedPackCount = pref.getInt(PREF_OPENED_PACKS, 0);
        // A missing key yields "", which toList turns into an empty list.
        bestPack = toList(pref.getString(PREF_BEST_PACK, ""));
        draftSquad = toList(pref.getString(PREF_DRAFT_SQUAD, ""));
        draftSquadFormation = pref.getString(PREF_DRAFT_FORMATION, null);
        draftWins = pref.getInt(PREF_DRAFT_WINS, 0);
        canUseSkins = pref.getBoolean(PREF_CAN_USE_SKINS, false);
        installNumber = pref.getString(PREF_INSTALL_NUMBER, null);
        if (installNumber == null) {
            // nextInt(900000) gives 0 to 899999, so the result runs from 100000 to 999999 and
            // always has six digits. It is saved at once so later starts keep the same number.
            installNumber = String.valueOf(100000 + new Random().nextInt(900000));
            saveString(PREF_INSTALL_NUMBER, installNumber);
        }
        // Copied so later add calls change only this set and not the instance that
        // SharedPreferences returned.
        usedCodes = new HashSet<>(pref.getStringSet(PREF_USED_CODES, new HashSet<String>()));
        // 0 means no flag chosen; getFlagOrDefault maps it to DEFAULT_FLAG.
        flag = pref.getInt(PREF_FLAG, 0);
        playerId = pref.getString(PREF_PLAYER_ID, null);
        displayPlayerName = pref.getString(PREF_PLAYER_NAME, null);
        currentMission = pref.getString(PREF_CURRENT_MISSION, null);
        for (int i = 0; i < missionCnt.length; i++) {
            // i = 0 reads the key "missionCnt1".
            missionCnt[i] = pref.getInt(PREF_MISSION_CNT + (i + 1), 0);
        }
        finishedMissions = new HashSet<>(pref.getStringSet(PREF_FINISHED_MISSIONS, new HashSet<String>()));
        finishedSBCs = new HashSet<>(pref.getStringSet(PREF_FINISHED_SBCS, new HashSet<String>()));
        futChampionsWins = pref.getInt(PREF_CHAMPIONS_WINS, 0);
        futChampionsLoses = pref.getInt(PREF_CHAMPIONS_LOSES, 0);
        futChampionsLocked = pref.getBoolean(PREF_CHAMPIONS_LOCKED, false);
    }

    // coins

    public long getCoins() {
        return coins;
    }

    /**
     * Negative values take coins away.
     */
    public void addCoins(long delta) {
        // No bound is checked: a delta of -500 on 300 coins stores -200.
        coins += delta;
        saveLong(PREF_COINS, coins);
    }

    // daily bonus, settings, one-time rewards

    public String getLastDay() {
        return lastDay;
    }

    public void setLastDay(String lastDay) {
        this.lastDay = lastDay;
        saveString(PREF_LAST_DAY, lastDay);
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        saveBoolean(PREF_NIGHT_MODE, nightMode);
    }

    public boolean wasRated() {
        return rated;
    }

    public void setWasRated() {
        rated = true;
        saveBoolean(PREF_RATED, true);
    }

    public boolean wasYoutubeClicked() {
        return youtubeClicked;
    }

    public void setYoutubeClicked() {
        youtubeClicked = true;
        saveBoolean(PREF_YOUTUBE, true);
    }

    /**
     * Defaults to true when nothing has been saved.
     */
    public boolean isSoundOn() {
        return soundOn;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
        saveInt(PREF_ROOM, room);
    }

    public boolean isCanUseSkins() {
        return canUseSkins;
    }

    public void setCanUseSkins(boolean canUseSkins) {
        this.canUseSkins = canUseSkins;
        saveBoolean(PREF_CAN_USE_SKINS, canUseSkins);
    }

    // packs

    public int getOpenedPackCount() {
        return openedPackCount;
    }

    public void increaseOpenedPackCount() {
        openedPackCount++;
        saveInt(PREF_OPENED_PACKS, openedPackCount);
    }

    /**
     * Card ids of the best pack in draw order; empty before the first pack.
     */
    public List<Integer> getBestPack() {
        return bestPack;
    }

    public void setBestPack(List<Integer> cardIds) {
        // Copied so later changes to the caller's list don't alter the cached best pack.
        bestPack = new ArrayList<>(cardIds);
        saveString(PREF_BEST_PACK, toText(bestPack));
    }

    // squads

    public List<Integer> getDraftSquad() {
        // Returns the cached list itself; changing it alters memory only until setDraftSquad
        // saves.
        return draftSquad;
    }

    public void setDraftSquad(List<Integer> cardIds) {
        draftSquad = new ArrayList<>(cardIds);
        saveString(PREF_DRAFT_SQUAD, toText(draftSquad));
    }

    public String getDraftSquadFormation() {
        return draftSquadFormation;
    }

    public void setDraftSquadFormation(String formation) {
        draftSquadFormation = formation;
        saveString(PREF_DRAFT_FORMATION, formation);
    }

    public int getDraftWins() {
        return draftWins;
    }

    public void setDraftWins(int wins) {
        draftWins = wins;
        saveInt(PREF_DRAFT_WINS, wins);
    }

    /**
     * The formation chosen for a challenge's squad; null until one is chosen.
     */
    public String getMySquadFormation(String sbcPrefix) {
        // Read from the preferences on each call rather than from a field.
        return getSharedPreferences().getString(PREF_MY_SQUAD_FORMATION + sbcPrefix, null);
    }

    public void setMySquadFormation(String sbcPrefix, String formation) {
        saveString(PREF_MY_SQUAD_FORMATION + sbcPrefix, formation);
    }

    /**
     * The squad of a challenge ("" is the free squad builder): 11 inventory ids, 0 for an empty
     * place.
     */
    public List<Integer> getMySquad(String sbcPrefix) {
        // A saved "5,0,9" becomes 5, 0, 9 followed by eight zeros; a longer saved list is returned
        // unshortened.
        List<Integer> squad = toList(getSharedPreferences().getString(PREF_MY_SQUAD + sbcPrefix, ""));
        while (squad.size() < SQUAD_SIZE) {
            squad.add(0);
        }
        return squad;
    }

    public void setMySquad(String sbcPrefix, List<Integer> inventoryIds) {
        saveString(PREF_MY_SQUAD + sbcPrefix, toText(inventoryIds));
    }

    public void setMySquadCard(String sbcPrefix, int index, Integer inventoryId) {
        // Reads, changes and rewrites the whole squad on each call; index must lie within the
        // padded list, or set throws IndexOutOfBoundsException.
        List<Integer> squad = getMySquad(sbcPrefix);
        // A null id is saved as 0, the empty place.
        squad.set(index, inventoryId == null ? 0 : inventoryId);
        setMySquad(sbcPrefix, squad);
    }

    // redeem codes

    /**
     * Generated on the first start and kept; the salt of private codes.
     */
    public String getInstallNumber() {
        return installNumber;
    }

    public boolean wasCodeUsed(String code) {
        return usedCodes.contains(code);
    }

    public void useCode(String code) {
        // Adding a code that is already present leaves the set unchanged, but the whole set is
        // still rewritten.
        usedCodes.add(code);
        saveSet(PREF_USED_CODES, usedCodes);
    }

    // tournaments, Play Games player

    /**
     * 0 until the player chooses a flag.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int nationId) {
        this.flag = nationId;
        saveInt(PREF_FLAG, nationId);
    }

    public int getFlagOrDefault() {
        return flag == 0 ? DEFAULT_FLAG : flag;
    }

    public void setPlayer(Player player) {
        // A null player keeps the previously saved id and name.
        if (player == null) {
            return;
        }
        playerId = player.getPlayerId();
        displayPlayerName = player.getDisplayName();
        saveString(PREF_PLAYER_ID, playerId);
        saveString(PREF_PLAYER_NAME, displayPlayerName);
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayPlayerName() {
        return displayPlayerName;
    }

    // missions and challenges

    public String getCurrentMission() {
        return currentMission;
    }

    public void setCurrentMissionCode(String code) {
        currentMission = code;
        saveString(PREF_CURRENT_MISSION, code);
    }

    public int getMissionCnt1() {
        return missionCnt[0];
    }

    public int getMissionCnt2() {
        return missionCnt[1];
    }

    public int getMissionCnt3() {
        return missionCnt[2];
    }

    /**
     * save=false changes the counter in memory only.
     */
    public void setMissionCnt1(int value, boolean save) {
        setMissionCnt(0, value, save);
    }

    public void setMissionCnt2(int value, boolean save) {
        setMissionCnt(1, value, save);
    }

    public void setMissionCnt3(int value, boolean save) {
        setMissionCnt(2, value, save);
    }

    private void setMissionCnt(int index, int value, boolean save) {
        // The memory value changes even when save is false.
        missionCnt[index] = value;
        if (save) {
            // index 1 writes the key "missionCnt2".
            saveInt(PREF_MISSION_CNT + (index + 1), value);
        }
    }

    public boolean isMissionFinished(String code) {
        return finishedMissions.contains(code);
    }

    public void finishMission(String code) {
        // The whole set is written again, not just the new code.
        finishedMissions.add(code);
        saveSet(PREF_FINISHED_MISSIONS, finishedMissions);
    }

    public boolean isSBCFinished(String code) {
        return finishedSBCs.contains(code);
    }

    public void finishSBC(String code) {
        finishedSBCs.add(code);
        saveSet(PREF_FINISHED_SBCS, finishedSBCs);
    }

    // champions

    public int getFutChampionsWins() {
        return futChampionsWins;
    }

    public int getFutChampionsLoses() {
        return futChampionsLoses;
    }

    public void increaseFutChampionsWins() {
        futChampionsWins++;
        saveInt(PREF_CHAMPIONS_WINS, futChampionsWins);
    }

    public void increaseFutChampionsLoses() {
        futChampionsLoses++;
        saveInt(PREF_CHAMPIONS_LOSES, futChampionsLoses);
    }

    public boolean isFutChampionsLocked() {
        return futChampionsLocked;
    }

    public void setFutChampionsLocked(boolean locked) {
        futChampionsLocked = locked;
        saveBoolean(PREF_CHAMPIONS_LOCKED, locked);
    }

    /**
     * Clears both counters in memory and storage; the locked flag is left as it is.
     */
    public void resetFutChampionsWinsAndLoses() {
        futChampionsWins = 0;
        futChampionsLoses = 0;
        saveInt(PREF_CHAMPIONS_WINS, 0);
        saveInt(PREF_CHAMPIONS_LOSES, 0);
    }

    // game statistics

    public long getPlayedJackpots() {
        // Like every statistic getter, this reads the preferences on each call and returns 0
        // before the first addStat.
        return getStat("playedJackpots");
    }

    public long getPlayedJackpotsWithCards() {
        return getStat("playedJackpotsWithCards");
    }

    public long getPlayedRoulette() {
        return getStat("playedRoulette");
    }

    public long getPlayedFlipcoin() {
        return getStat("playedFlipcoin");
    }

    public long getPlayedCrash() {
        return getStat("playedCrash");
    }

    public long getBetCoins() {
        return getStat("betCoins");
    }

    public long getWinCoins() {
        return getStat("winCoins");
    }

    public long getBetCoinsWithCards() {
        return getStat("betCoinsWithCards");
    }

    public long getWinCoinsWithCards() {
        return getStat("winCoinsWithCards");
    }

    public long getRouletteBetCoins() {
        return getStat("rouletteBetCoins");
    }

    public long getRouletteWinCoins() {
        return getStat("rouletteWinCoins");
    }

    public long getFlipcoinBetCoins() {
        return getStat("flipcoinBetCoins");
    }

    public long getFlipcoinWinCoins() {
        return getStat("flipcoinWinCoins");
    }

    public long getCrashBetCoins() {
        return getStat("crashBetCoins");
    }

    public long getCrashWinCoins() {
        return getStat("crashWinCoins");
    }

    public void increasePlayedJackpots() {
        addStat("playedJackpots", 1);
    }

    public void increasePlayedJackpotsWithCards() {
        addStat("playedJackpotsWithCards", 1);
    }

    public void increasePlayedRoulette() {
        addStat("playedRoulette", 1);
    }

    public void increasePlayedFlipcoin() {
        addStat("playedFlipcoin", 1);
    }

    public void increasePlayedCrash() {
        addStat("playedCrash", 1);
    }

    public void addBetCoins(long value) {
        addStat("betCoins", value);
    }

    public void addWinCoins(long value) {
        addStat("winCoins", value);
    }

    public void addBetCoinsWithCards(long value) {
        addStat("betCoinsWithCards", value);
    }

    public void addWinCoinsWithCards(long value) {
        addStat("winCoinsWithCards", value);
    }

    public void addRouletteBetCoins(long value) {
        addStat("rouletteBetCoins", value);
    }

    public void addRouletteWinCoins(long value) {
        addStat("rouletteWinCoins", value);
    }

    public void addFlipcoinBetCoins(long value) {
        addStat("flipcoinBetCoins", value);
    }

    public void addFlipcoinWinCoins(long value) {
        addStat("flipcoinWinCoins", value);
    }

    public void addCrashBetCoins(long value) {
        addStat("crashBetCoins", value);
    }

    public void addCrashWinCoins(long value) {
        addStat("crashWinCoins", value);
    }

    private long getStat(String name) {
        return getSharedPreferences().getLong(PREF_STAT + name, 0);
    }

    private void addStat(String name, long value) {
        // Read-modify-write: a stored 40 plus 25 saves 65.
        saveLong(PREF_STAT + name, getStat(name) + value);
    }

    // storage

    private static List<Integer> toList(String text) {
        // Parses text such as "3,17,42"; null or "" gives an empty list, and a piece that isn't a
        // whole number makes Integer.valueOf throw NumberFormatException.
        List<Integer> list = new ArrayList<>();
        if (text != null && !text.isEmpty()) {
            for (String s : text.split(",")) {
                list.add(Integer.valueOf(s));
            }
        }
        return list;
    }

    private static String toText(List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        // [3, null, 17] becomes "3,0,17"; an empty list becomes "", which toList reads back as
        // empty.
        for (Integer value : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value == null ? 0 : value);
        }
        return sb.toString();
    }

    private SharedPreferences getSharedPreferences() {
        // Looked up again on each call rather than held.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void saveInt(String name, int value) {
        // commit writes synchronously, so the value is on disk before the setter returns.
        getSharedPreferences().edit().putInt(name, value).commit();
    }

    private void saveLong(String name, long value) {
        getSharedPreferences().edit().putLong(name, value).commit();
    }

    private void saveBoolean(String name, boolean value) {
        getSharedPreferences().edit().putBoolean(name, value).commit();
    }

    private void saveString(String name, String value) {
        // A null value removes the key, so the next read returns its default.
        getSharedPreferences().edit().putString(name, value).commit();
    }

    private void saveSet(String name, Set<String> value) {
        // Saves a copy, so the stored set is separate from the live field that later add calls
        // change.
        getSharedPreferences().edit().putStringSet(name, new HashSet<>(value)).commit();
    }
}
