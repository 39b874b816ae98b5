/*
 * Loads the game's static data from JSON files in the app's assets into DAO objects, restores
 * saved state, and builds the services that depend on them. initialize must run before any getter
 * is used, because every DAO and service field stays null until then. Inside initialize the DAOs
 * are read first, and the services are then built from them. The class also offers a diagnostic
 * pass that logs nations with no string resource or flag image, and image lookups that fall back
 * to one cached default picture.
 */
package com.solvenix.dogefut18.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.solvenix.dogefut18.cases.CaseDao;
import com.solvenix.dogefut18.cases.CaseService;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardDao;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.ClubDao;
import com.solvenix.dogefut18.game.LeagueDao;
import com.solvenix.dogefut18.game.Nation;
import com.solvenix.dogefut18.game.NationDao;
import com.solvenix.dogefut18.game.PriceDao;
import com.solvenix.dogefut18.inventory.InventoryDao;
import com.solvenix.dogefut18.mycases.MyPacksDao;
import com.solvenix.dogefut18.squadbuilder.FormationDao;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.solvenix.dogefut18.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager {

    private CaseService caseService;
    /**
     * Cached default player image, filled lazily by getStdDogeImage and null until its first call.
     */
    private Drawable dogeImage;

    private Context context;
    private CardDao cardDao;
    private InventoryDao inventoryDao;
    private CaseDao caseDao;
    private NationDao nationDao;
    private PriceDao priceDao;
    private FormationDao formationDao;
    private StateService stateService;
    private CardService cardService;
    private ClubDao clubDao;
    private LeagueDao leagueDao;

    /**
     * Order matters here: caseDao and cardDao must exist before CaseService, InventoryDao and
     * CardService are built from them. Any asset that cannot be read or parsed throws a
     * RuntimeException, which ends initialization part-way.
     */
    public void initialize(Context context) {
        this.context = context;
        this.stateService = new StateService(context);
        this.stateService.readState();
        readPacks(context);
        readPlayers(context);
        readNations(context);
        readPrices(context);
        readClubs(context);
        readLeagues(context);
        readFormations(context);
        // Built only after readPacks so it receives the parsed case data rather than null.
        caseService = new CaseService(caseDao);
        inventoryDao = new InventoryDao(context, cardDao);
        // CardService gets every DAO that is shared with the getters, so changes it makes through
        // them are visible to other callers.
        cardService = new CardService(new Random(), cardDao, stateService, nationDao, inventoryDao, priceDao, clubDao);
    }

    public FormationDao getFormationDao() {
        return formationDao;
    }

    public StateService getStateService() {
        return stateService;
    }

    public CaseService getCaseService() {
        return caseService;
    }

    /**
     * An empty string maps to null; any other text is parsed with Integer.valueOf, so "12" gives
     * 12 and "abc" throws NumberFormatException.
     */
    private Integer getInteger(JSONObject jsonObject, String key) throws JSONException {
        String value = jsonObject.getString(key);
        if (value != null && !value.isEmpty()) {
            return Integer.valueOf(value);
        } else {
            return null;
        }
    }

    /**
     * IOException is rethrown unchecked, so a missing packs.json aborts initialize instead of
     * leaving caseDao null.
     */
    private void readPacks(Context context) {
        String jsonData = null;
        try {
            jsonData = JsonUtils.jsonToStringFromAssetFolder("packs.json", context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        caseDao = new CaseDao(AppManagerHelper.parsePacksJsonData(jsonData));
    }

    private void readClubs(Context context) {
        String jsonData = null;
        try {
            jsonData = JsonUtils.jsonToStringFromAssetFolder("clubs.json", context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        clubDao = new ClubDao(AppManagerHelper.parseClubsJsonData(jsonData));
    }

    private void readLeagues(Context context) {
        String jsonData = null;
        try {
            jsonData = JsonUtils.jsonToStringFromAssetFolder("leagues.json", context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        leagueDao = new LeagueDao(AppManagerHelper.parseLeaguesJsonData(jsonData));
    }

    public CardService getCardService() {
        return cardService;
    }

    // Logs nations that lack a string resource or a flag image.
    public void checkForResources(Activity activity) {

        // Keyed by nation id so each nation is checked once; when several cards share a nation,
        // the flag name of the last card put wins.
        Map<Integer, String> nationToFlagMap = new HashMap<>();
        Set<String> names = new HashSet<>();
        for (Card card : cardDao.getList()) {
            nationToFlagMap.put(card.nationId, card.getFlagFileName());
        }

        for (Map.Entry<Integer, String> entry : nationToFlagMap.entrySet()) {
            ActivityUtils activityUtils = new ActivityUtils(activity);
            int nationId = entry.getKey();
            String flagName = entry.getValue();
            // Nations are looked up by the decimal string form of the card's numeric nation id.
            Nation nation = nationDao.findByKey(String.valueOf(nationId));
            if (nation == null) {
                Log.e("smok", "Brak nationId: " + nationId);
            } else {
                int stringResourceId = activityUtils.getStringResourceId(nation.name);
                // A resource id of 0 is taken to mean that no string resource matches the nation's
                // name.
                if (stringResourceId == 0) {
                    // The logged line includes a ready-made string-resource entry for the missing
                    // name.
                    Log.e("smok", "Brak resource dla nationId: " + nation.name + " <string teamName = '" + nation.name + "'>" + nation.name + "</string>");
                }
            }


            // A null image and any exception from the lookup are both reported as a missing flag,
            // so one bad file does not stop the loop.
            try {
                if (activityUtils.getPngFlag(flagName) == null) {
                    Log.e("smok", "Brak flag dla: " + flagName);
                }
            } catch (Exception e) {
                Log.e("smok", "Brak flag dla: " + flagName);
            }


        }

    }

    /**
     * Card data is parsed straight from the asset stream by AppManagerHelper rather than first
     * read into a string like the other files.
     */
    private void readPlayers(Context context) {
        AssetManager am = context.getAssets();
        List<Card> cards = null;
        try {
            InputStream is = am.open("players.json");
            cards = AppManagerHelper.readCards(is);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.cardDao = new CardDao(cards);
    }

    private void readNations(Context context) {
        String jsonData = null;
        try {
            jsonData = JsonUtils.jsonToStringFromAssetFolder("nations.json", context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.nationDao = new NationDao(parseNationJsonData(jsonData));
    }
    private void readPrices(Context context) {
        String jsonData = null;
        try {
            jsonData = JsonUtils.jsonToStringFromAssetFolder("prices.json", context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.priceDao = new PriceDao(AppManagerHelper.parsePriceJsonData(jsonData));
    }

    /**
     * Every array element must have string fields code, name and cup; any parse error is wrapped
     * in a RuntimeException, so one bad entry fails the whole nation load.
     */
    private List<Nation> parseNationJsonData(String data) {
        List<Nation> nationList = new ArrayList<>();

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Nation nation = new Nation();
                nation.code = jsonObject.getString("code");
                nation.name = jsonObject.getString("name");
                nation.cup = jsonObject.getString("cup");

                nationList.add(nation);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return nationList;
    }


    public CardDao getCardDao() {
        return cardDao;
    }

    public CaseDao getCaseDao() {
        return caseDao;
    }

    /**
     * Looks for the named player image among the assets and uses the shared default image when
     * none is found.
     */
    public Drawable getDogeImage(Activity activity, String imageName) {
        ActivityUtils activityUtils = new ActivityUtils(activity);
        Drawable drawable = activityUtils.getPngPlayerImageFromAsset(imageName);
        if (drawable == null) {
            drawable = getStdDogeImage(activity);
        }
        return drawable;
    }

    public Drawable getStdDogeImage(Activity activity) {
        // The first Activity passed in loads the image; later calls reuse the cached Drawable,
        // whatever Activity they pass.
        if (dogeImage == null) {
            dogeImage = new ActivityUtils(activity).getPngImageFromAsset("players", "doge");
        }
        return dogeImage;
    }

    public LeagueDao getLeagueDao() {
        return leagueDao;
    }

    /**
     * Formation data comes from sb.json and is parsed by AppManagerHelper.
     */
    private void readFormations(Context context) {
        String jsonData = null;
        try {
            jsonData = JsonUtils.jsonToStringFromAssetFolder("sb.json", context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        formationDao = new FormationDao(AppManagerHelper.parseFormationsJsonData(jsonData));
    }

    public ClubDao getClubDao() {
        return clubDao;
    }

    public NationDao getNationDao() {
        return nationDao;
    }

    public PriceDao getPriceDao() {
        return priceDao;
    }

    /**
     * A new MyPacksDao is built on every call from the given Activity and the shared case data; it
     * is not cached here.
     */
    public MyPacksDao getMyPacksDao(Activity activity) {
        return new MyPacksDao(activity, getCaseDao());
    }

}
