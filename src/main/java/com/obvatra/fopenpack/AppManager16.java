/*
 * Loads player and nation data from JSON assets into DAOs, restores saved state, and wires them
 * into a player service that the rest of the app fetches through the getters. initialize must run
 * first: it builds the state service, parses both asset files, reads saved preferences, and only
 * then creates the player service from the two DAOs and the state service, so every getter returns
 * null until it has run. The check methods are diagnostics over the loaded data: one verifies that
 * each player's nation, picture and flag resolve, the other simulates many pack openings and logs
 * each achievement the first time it appears.
 */
package com.obvatra.fopenpack;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obvatra.fopenpack.activity.ActivityUtils16;
import com.obvatra.fopenpack.game.Achievement16;
import com.obvatra.fopenpack.game.Nation16;
import com.obvatra.fopenpack.game.NationDao16;
import com.obvatra.fopenpack.game.Player16;
import com.obvatra.fopenpack.game.PlayerDao16;
import com.obvatra.fopenpack.game.PlayerService16;
import com.obvatra.fopenpack.utils.JsonUtils16;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager16 {

    private StateService16 stateService;
    private PlayerService16 playerService;
    private PlayerDao16 playerDao;
    private NationDao16 nationDao;

    /**
     * Order matters: PlayerService16 takes playerDao and nationDao in its constructor, so both
     * read methods must finish before it is built; readState also runs before it, and a stored
     * language is applied to the resources at that point.
     */
    public void initialize(Context context) {
        stateService = new StateService16(context);

        readPlayers(context);
        readNations(context);

        stateService.readState();

        playerService = new PlayerService16(playerDao, stateService, nationDao, new Random());
    }

    public PlayerService16 getPlayerService() {
        return playerService;
    }

    public StateService16 getStateService() {
        return stateService;
    }

    /**
     * Throws on the first player whose data is incomplete: its nationId must be a key in
     * nationDao, looked up as text (nationId 12 is looked up as "12"), its PNG asset must load,
     * and its flag name must resolve to a non-zero drawable id.
     */
    public void checkForResources(Activity context) {
        ActivityUtils16 utils = new ActivityUtils16(context);
        for (Player16 p : playerDao.getList()) {
            Nation16 nation16 = nationDao.findByKey(String.valueOf(p.nationId));
            if (nation16 == null) {
                throw new RuntimeException("Brak nationId: " + p.nationId + " player: " + p.getShortName(utils.getShowNames()));
            }

            // Any exception from loading the image, including the null check's own throw, is
            // rethrown with the same message, so a missing asset and an unreadable one look alike.
            try {
                if (utils.getPngImageFromAsset(p.getResId()) == null) {
                    throw new RuntimeException("Brak obrazka dla: " + p.name);
                }
            } catch (Exception e) {
                throw new RuntimeException("Brak obrazka dla: " + p.name);
            }

            int drawableResourceIdByName = utils.getDrawableResourceIdByName(p.getFlagResId());
            if (drawableResourceIdByName == 0) {
                throw new RuntimeException("Brak flag dla: " + p.getFlagResId());
            }
        }
    }

    /**
     * Duplicate player ids abort the check before any pack is drawn.
     */
    public void checkDraw() {
        Set<Integer> allPlayerIds = new HashSet<>();
        for (Player16 p : playerDao.getList()) {
            if (!allPlayerIds.add(p.id)) {
                throw new RuntimeException("The same player id:" + p.id);
            }
        }

        // The outer loop runs once. count starts at 1 and is raised after each pack, so the inner
        // loop stops when count reaches 1000, after 999 generated packs; the count logged with a
        // new achievement is one more than the number of packs drawn so far (the first pack logs
        // 2).
        for (int i = 0; i != 1; ++i) {
            int count = 1;
            Set<Integer> remainingIds = new HashSet<>(allPlayerIds);
            List<Achievement16> currentAchievements = new ArrayList<>();
            do {
                PlayerService16.PackInfo packInfo = playerService.generatePack(false);
                for (PlayerService16.PlayerInfo playerInfo : packInfo.players) {
                    remainingIds.remove(playerInfo.player.id);
                }

                count++;

                for (Achievement16 achievement : playerService.getCurrentAchivements(packInfo)) {
                    if (!currentAchievements.contains(achievement)) {
                        currentAchievements.add(achievement);
                        Log.i("smok", "New acchi:" + achievement.toString() + " " + count);
                    }
                }
            } while (count < 1000);

            Log.i("smok", "Packs to finish: " + count);
        }

    }

    /**
     * A missing key throws JSONException; an empty value gives null, and text that is not an
     * integer throws NumberFormatException.
     */
    private Integer getInteger(JSONObject jsonObject, String key) throws JSONException {
        String intStr = jsonObject.getString(key);
        if (intStr!=null && !intStr.isEmpty()) {
            return Integer.valueOf(intStr);
        }
        return null;
    }

    private void readPlayers(Context context) {
        String playerJsonData;
        try {
            playerJsonData = JsonUtils16.jsonToStringFromAssetFolder(
                    "players16.json", context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }


        List<Player16> players = parsePlayersJsonData(playerJsonData);
        playerDao = new PlayerDao16(players);
    }

    /**
     * Any parse error, such as a missing required field, is wrapped in a RuntimeException, so one
     * bad entry stops the whole load instead of being skipped. The name is stored reversed, and
     * code is the id as text.
     */
    private List<Player16> parsePlayersJsonData(String playerJsonData) {
        List<Player16> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(playerJsonData);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                Player16 player = new Player16();
                player.overall = jsonObject.getInt("rating");
                player.nationId = jsonObject.getInt("nationId");
                player.id = jsonObject.getInt("id");
                player.baseId = jsonObject.getInt("baseid");
                player.code = String.valueOf(player.id);
                player.name = new StringBuilder(jsonObject.getString("name")).reverse().toString();

                player.position = jsonObject.getString("P");
                player.card = jsonObject.getString("card");

                // Only keys listed in Player16.attributes become entries of vals; every other key
                // of the object is ignored here.
                player.vals = new HashMap<>();
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (Player16.attributes.contains(key)) {
                        int v = getInteger(jsonObject, key);
                        player.vals.put(key, v);
                    }
                }

                list.add(player);
            }
            return list;
        } catch (Exception e) {
                throw new RuntimeException(e);
        }
    }

        private void readNations(Context context) {
        String nationsJsonData;
        try {
            nationsJsonData = JsonUtils16.jsonToStringFromAssetFolder(
                    "nations16.json", context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }


        List<Nation16> nations = parseNationJsonData(nationsJsonData);
        nationDao = new NationDao16(nations);
    }

    /**
     * Same all-or-nothing parsing as for players: every nation needs code, name and cup, or
     * loading fails.
     */
    private List<Nation16> parseNationJsonData(String nationsJsonData) {
        List<Nation16> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(nationsJsonData);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                Nation16 nation = new Nation16();
                nation.code = jsonObject.getString("code");
                nation.name = jsonObject.getString("name");
                nation.cup = jsonObject.getString("cup");

                list.add(nation);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public PlayerDao16 getPlayerDao() {
        return playerDao;
    }
}
