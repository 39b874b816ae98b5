/*
 * Persists the player's progress in one private SharedPreferences file named "state" and mirrors
 * it in fields. readState rebuilds those fields from the file and must run before the getters
 * return stored data. The owned player ids sit under numbered keys "players_0", "players_1" and so
 * on, and the best pack under exactly twelve keys "bestpack_0" to "bestpack_11". The language and
 * the opened-pack counter use single keys. Every write goes through an editor and commit, so it is
 * stored at once rather than batched.
 */
package com.obvatra.fopenpack;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class StateService {
    private static final String PREF_NAME = "state";
    private static final String PREF_PLAYERS = "players";
    private static final String PREF_PACKS = "bestpack";
    private static final String PREF_COUNTER = "openedPackCount";


    private static final String PREF_LANGUAGE = "language";


    private String language;

    private List<Integer> players = new ArrayList<>();
    private List<Integer> bestPack = new ArrayList<>();
    /**
     * Index of the next free player key. It equals the number of stored ids, which keeps the keys
     * contiguous.
     */
    private int nextPlayerIndex;

    private int openedPackCount;

    private final Context context;

    public StateService(Context context) {
        this.context = context;
    }

    /**
     * Returns the internal list itself, so changes made through it are not written to storage.
     */
    public List<Integer> getPlayers() {
        return players;
    }

    /**
     * Writes to players_<nextPlayerIndex>, then advances. For example, after 3 stored ids the next
     * one goes to players_3, keeping the keys contiguous for readState.
     */
    public void addPlayer(Integer playerId) {
        players.add(playerId);
        saveIntParameter(getPlayerCode(nextPlayerIndex), playerId);
        nextPlayerIndex++;
    }

    /**
     * The argument must hold at least 12 ids, or get throws. The field keeps a copy of the whole
     * list, but only the first 12 entries are persisted.
     */
    public void setBestPack(List<Integer> players) {
        SharedPreferences p = getSharedPreferences();
        SharedPreferences.Editor editor = p.edit();
        bestPack = new ArrayList<>(players);

        for (int i = 0; i < 12; i++) {
            editor.putInt(getPackPlayerCode(i), players.get(i));
        }
        editor.commit();
    }

    public void readState() {
        SharedPreferences pref = getSharedPreferences();

        // A stored language is applied to the app's resources at once; with none stored, the
        // current configuration is left unchanged.
        this.language = pref.getString(PREF_LANGUAGE, null);
        if (language != null) {
            setLocaleForApp(language);
        }

        players = new ArrayList<>();

        int i;
        // Reads from 0 up to the first missing key. nextPlayerIndex becomes the count, so the next
        // addPlayer appends after the last stored id.
        for (i = 0; pref.contains(getPlayerCode(i)); i++) {
            Integer value = pref.getInt(getPlayerCode(i), 0);
            players.add(value);
        }
        nextPlayerIndex = i;

        bestPack = new ArrayList<>();
        // The first key decides whether a saved pack exists; if it does, all twelve slots are
        // read, and any missing slot comes back as 0.
        if (pref.contains(getPackPlayerCode(0))) {
            for (int j = 0; j < 12; j++) {
                String key = getPackPlayerCode(j);
                int value = pref.getInt(key, 0);
                bestPack.add(value);
            }
        }
        openedPackCount = getSharedPreferences().getInt(PREF_COUNTER, 0);
    }

    private String getPlayerCode(int num) {
        return PREF_PLAYERS + "_" + num;
    }
    private String getPackPlayerCode(int num) {
        return PREF_PACKS + "_" + num;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLanguage(String language) {
        this.language = language;
        setLocaleForApp(language);
        saveStringParameter(PREF_LANGUAGE, language);
    }

    private void saveIntParameter(String paramName, int paramValue) {
        SharedPreferences p = getSharedPreferences();
        SharedPreferences.Editor editor = p.edit();
        editor.putInt(paramName, paramValue);
        editor.commit();
    }

    private void saveSetParameter(String paramName, Set<String> paramValue) {
        SharedPreferences p = getSharedPreferences();
        SharedPreferences.Editor editor = p.edit();
        editor.putStringSet(paramName, paramValue);
        editor.commit();
    }

    private void removeKey(String paramName) {
        SharedPreferences p = getSharedPreferences();
        SharedPreferences.Editor editor = p.edit();
        editor.remove(paramName);
        editor.commit();
    }

    private void saveStringParameter(String paramName, String paramValue) {
        SharedPreferences p = getSharedPreferences();
        SharedPreferences.Editor editor = p.edit();
        editor.putString(paramName, paramValue);
        editor.commit();
    }

    private void saveBooleanParameter(String paramName, boolean paramValue) {
        SharedPreferences p = getSharedPreferences();
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean(paramName, paramValue);
        editor.commit();
    }

    /**
     * The new Configuration holds only the locale and is applied to the context's resources with
     * their current display metrics.
     */
    public void setLocaleForApp(String language) {
        Locale locale = new Locale(language);
        Configuration config = new Configuration();
        config.locale = locale;

        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public String getLanguage() {
        return language;
    }

    public int calcScore() {
        return 0;
    }

    public int calcPackScore() {
        return 0;
    }

    public List<Integer> getBestPack() {
        return bestPack;
    }

    /**
     * The count is raised in memory and then persisted, so after readState the two values agree.
     */
    public void increaseOpenedPackCount() {
        openedPackCount++;
        saveIntParameter(PREF_COUNTER, openedPackCount);
    }

    public int getOpenedPackCount() {
        return openedPackCount;
    }
}
