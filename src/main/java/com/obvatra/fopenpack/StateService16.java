/*
 * Keeps the user's progress in the private "state" preferences file and mirrors it in fields: the
 * set of owned player ids, a best pack of twelve ids, the chosen language, the count of opened
 * packs and a promo flag. readState loads everything and must run before the getters or addPlayer
 * are used, since the constructor only stores the context. Each setter updates its field and then
 * commits the matching key at once.
 */
package com.obvatra.fopenpack;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class StateService16 {
    private static final String PREF_LANGUAGE = "language";
    private static final String PREF_NAME = "state";
    private static final String PREF_PLAYERS = "players";
    private static final String PREF_PACKS = "bestpack";
    private static final String PREF_COUNTER = "openedPackCount";
    private static final String PREF_PROMO_SHOWN = "promoShown";

    private String language;
    /**
     * Owned ids are stored one per key as players_0, players_1 and so on; nextPlayerIndex is the
     * first unused index.
     */
    private Set<Integer> players = new HashSet<>();
    private List<Integer> bestPack = new ArrayList<>();
    private int nextPlayerIndex;


    private final Context context;
    private int openedPackCount;
    private boolean promoShown;

    public StateService16(Context context) {
        this.context = context;
    }


    /**
     * Returns the live set, so changes by the caller alter state without being saved.
     */
    public Set<Integer> getPlayers() {
        return players;
    }

    /**
     * Writes to the next free index, so readState must have run to set nextPlayerIndex; before
     * that it is 0 and players_0 would be overwritten. A duplicate id leaves the set unchanged but
     * still gets its own key.
     */
    public void addPlayer(Integer playerId) {
        players.add(playerId);
        saveIntParameter(getPlayerCode(nextPlayerIndex), playerId);

        nextPlayerIndex++;
    }

    /**
     * Needs at least twelve ids, or get throws IndexOutOfBoundsException; only the first twelve
     * are stored, but the in-memory copy keeps all of them. All twelve keys go out in one commit.
     */
    public void setBestPack(List<Integer> bestPack) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        this.bestPack = new ArrayList<>(bestPack);

        for (int i = 0; i < 12; i++) {
            editor.putInt(getPackPlayerCode(i), bestPack.get(i));
        }
        editor.commit();
    }


    public  void    readState() {
        SharedPreferences sharedPreferences = getSharedPreferences();

        promoShown = sharedPreferences.getBoolean(PREF_PROMO_SHOWN, false);
        language = sharedPreferences.getString(PREF_LANGUAGE, null);
        if (language != null) {
            setLocaleForApp(language);
        }

        players = new HashSet<>();

        // Reads keys in order until the first absent index: with players_0 and players_1 stored,
        // two ids load and nextPlayerIndex becomes 2.
        int i = 0;
        while (sharedPreferences.contains(getPlayerCode(i))) {
            int id = sharedPreferences.getInt(getPlayerCode(i), 0);
            players.add(id);
            i++;
        }

        nextPlayerIndex = i;

        bestPack = new ArrayList<>();
        // The pack is restored only if its first key exists; then all twelve are read, with 0 for
        // any absent one.
        if (sharedPreferences.contains(getPackPlayerCode(0))) {
            for (i = 0; i < 12; i++) {
                int id = sharedPreferences.getInt(getPackPlayerCode(i), 0);
                bestPack.add(id);
            }
        }
        openedPackCount = getSharedPreferences().getInt(PREF_COUNTER, 0);
    }

    private String getPlayerCode(int i) {
        return PREF_PLAYERS + "_" + i;
    }

    private String getPackPlayerCode(int i) {
        return PREF_PACKS + "_" + i;
    }


    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    public void setLanguage(String lang) {
        this.language = lang;

        setLocaleForApp(lang);
        saveStringParameter(PREF_LANGUAGE, language);
    }


    private void saveIntParameter(String nameParam, int value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(nameParam, value);
        editor.commit();
    }


    private void saveSetParameter(String nameParam, Set<String> value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putStringSet(nameParam, value);
        editor.commit();
    }

    private void removeKey(String nameParam) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(nameParam);
        editor.commit();
    }

    private void saveStringParameter(String nameParam, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(nameParam, value);
        editor.commit();
    }

    private void saveBooleanParameter(String nameParam, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(nameParam, value);
        editor.commit();
    }

    /**
     * Applies a fresh Configuration holding only the locale to the app's resources, so later
     * resource lookups use that language.
     */
    public void setLocaleForApp(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    public int calcScore() {
        return 0;
    }


    public String getLanguage() {
        return language;
    }

    /**
     * Returns the live list, so changes by the caller are not persisted.
     */
    public List<Integer> getBestPack() {
        return bestPack;
    }

    public void increaseOpenedPackCount() {
        openedPackCount++;
        saveIntParameter(PREF_COUNTER, openedPackCount);
    }


    public int getOpenedPackCount() {
        return openedPackCount;
    }

    public boolean wasPromoShown() {
        return promoShown;
    }

    public void promoShown() {
        promoShown = true;
        saveBooleanParameter(PREF_PROMO_SHOWN, promoShown);
    }

    public int calcPackScore() {
        return 0;
    }
}
