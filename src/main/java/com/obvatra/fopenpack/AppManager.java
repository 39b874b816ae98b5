/*
 * Loads player and nation lists from the JSON assets, restores the saved state, and builds a
 * PlayerService over them; initialize must run before any other method, because every other member
 * reads the fields it sets. Reading goes through readPlayers and readNations, which parse each
 * asset into a list held by a DAO. checkForResources checks that each player's nation, picture and
 * flag all resolve. checkDraw drives generatePack repeatedly and logs achievements as they first
 * appear.
 */
package com.obvatra.fopenpack;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obvatra.fopenpack.activity.ActivityUtils;
import com.obvatra.fopenpack.game.Achievement;
import com.solvenix.dogefut18.game.Nation;
import com.solvenix.dogefut18.game.NationDao;
import com.obvatra.fopenpack.game.Player;
import com.obvatra.fopenpack.game.PlayerDao;
import com.obvatra.fopenpack.game.PlayerService;
import com.obvatra.fopenpack.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager {
    private PlayerService playerService;
    private PlayerDao playerDao;
    private NationDao nationDao;
    private StateService stateService;

    /**
     * The StateService is built first, and both DAOs are filled before PlayerService is
     * constructed, because its constructor receives all three.
     */
    public void initialize(Context context) {
        stateService = new StateService(context);
        readPlayers(context);
        readNations(context);
        stateService.readState();
        playerService = new PlayerService(playerDao, stateService, nationDao);
    }

    public PlayerService getPlayerService() {
        return playerService;
    }

    public StateService getStateService() {
        return stateService;
    }

    /**
     * Stops at the first player whose data does not resolve, by throwing a RuntimeException.
     * Nations are looked up by the decimal text of nationId, so nationId 45 needs a nation stored
     * under "45".
     */
    public void checkForResources(Activity activity) {
        for (Player player : playerDao.getList()) {
            if (nationDao.findByKey(String.valueOf(player.nationId)) == null) {
                throw new RuntimeException("Brak nationId: "+player.nationId + " player: "+player.getShortName());
            }
            // A new ActivityUtils is made for each player, bound to the given activity.
            ActivityUtils activityUtils = new ActivityUtils(activity);
            if (activityUtils.getPngImageFromAsset(player.getResId()) == null) {
                throw new RuntimeException("Brak obrazka dla: "+player.name);
            }
            // A resource id of 0 is what this check treats as a flag drawable that could not be
            // found.
            if (activityUtils.getDrawableResourceIdByName(player.getFlagResId()) == 0) {
                throw new RuntimeException("Brak flag dla: "+player.getFlagResId());
            }
        }
    }
    /**
     * The id set and the j loop produce a single pass.
     */
    public void checkDraw() {
        Set<Integer> playersIds = new HashSet<>();
        for (Player player: playerDao.getList()) {
            playersIds.add(player.id);
        }

        for (int j = 0; j != 1; j++) {
            Set<Integer> players = new HashSet<>(playersIds);
            int pack = 1;
            List<Achievement> achievements = new ArrayList<>();
            // pack starts at 1 and is raised after each draw, so the loop stops once it reaches
            // 1000. That is 999 generated packs, and the final log always reports 1000.
            do {
                PlayerService.PackInfo packInfo = playerService.generatePack();
                for (PlayerService.PlayerInfo playerInfo: packInfo.players) {
                    players.remove(playerInfo.player.id);
                }
                pack++;
                List<Achievement> packAchievements = playerService.getCurrentAchivements(packInfo);
                for (Achievement achievement: packAchievements) {
                    // contains relies on Achievement equality, so each distinct achievement is
                    // logged once, next to the pack counter as it stood just after the increment.
                    if (!achievements.contains(achievement)) {
                        achievements.add(achievement);
                        Log.i("smok", "New acchi:"+achievement.toString() + " " + pack);
                    }
                }
            } while (pack < 1000);
            Log.i("smok", "Packs to finish: "+pack);
        }
    }

    /**
     * getString throws JSONException when the key is absent, while an empty string gives null
     * rather than a number.
     */
    private Integer getInteger(JSONObject jsonObject, String name) throws JSONException {
        String intStr = jsonObject.getString(name);
        return intStr == null || intStr.isEmpty() ? null : Integer.valueOf(intStr);
    }



    /**
     * Reading failures are rethrown unchecked, so a missing asset stops initialize.
     */
    private void readPlayers(Context context) {
        String jsondata = null;
        try {
            jsondata = JsonUtils.jsonToStringFromAssetFolder("players.json", context);
        }catch (IOException e) {
            throw new RuntimeException(e);
        }
        playerDao = new PlayerDao(parsePlayersJsonData(jsondata));
    }

    /**
     * Any parse failure, including a missing required key, is wrapped and rethrown, so no partial
     * list is returned.
     */
    private List<Player> parsePlayersJsonData(String jsonData) {
        List<Player> res = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonData);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                Player player = new Player();
                player.overall = jsonObject.getInt("rating");
                player.nationId = jsonObject.getInt("nationId");
                player.id = jsonObject.getInt("id");
                // code is the id as text, for example id 7 gives "7".
                player.code = String.valueOf(player.id);
                player.name = jsonObject.getString("name");
                // The stored name is reversed character by character, so "abc" becomes "cba".
                player.name = new StringBuilder(player.name).reverse().toString();
                player.position = jsonObject.getString("P");
                player.card = jsonObject.getString("card");

                player.vals = new HashMap<>();

                // Every key of the object is scanned, and only those listed in Player.attributes
                // go into vals.
                Iterator<String> keys = jsonObject.keys();
                while(keys.hasNext()){
                    String attCode = keys.next();
                    if (Player.attributes.contains(attCode)) {
                        int val = getInteger(jsonObject, attCode);
                        player.vals.put(attCode, val);
                    }
                }

                res.add(player);
            }
            return res;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void readNations(Context context) {
        String jsondata = null;
        try {
            jsondata = JsonUtils.jsonToStringFromAssetFolder("nations.json", context);
        }catch (IOException e) {
            throw new RuntimeException(e);
        }
        nationDao = new NationDao(parseNationJsonData(jsondata));
    }

    /**
     * Each element must carry code, name and cup, or the whole parse fails.
     */
    private List<Nation> parseNationJsonData(String jsonData) {
       List<Nation> res = new ArrayList<>();
       try {
           JSONArray array = new JSONArray(jsonData);
           for (int i = 0; i < array.length(); i++) {
               JSONObject jsonObject = array.getJSONObject(i);
               Nation nation = new Nation();
               nation.code = jsonObject.getString("code");
               nation.name = jsonObject.getString("name");
               nation.cup = jsonObject.getString("cup");

               res.add(nation);
           }
       } catch (Exception e) {
           throw new RuntimeException(e);
       }
        return res;
    }
}
