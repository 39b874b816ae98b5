/*
 * Checks that the AppManager held by the Robolectric-built application loads shipped data that
 * agrees with the ids the code refers to, and that reading cards marks a player's earlier-club
 * cards as old. The first test looks up every named pack, case, scratch card and formation, the
 * latest team of the week and every card. For each card it checks the nation, club, league, price,
 * flag and card images, using an ActivityUtils on a plain created activity to read assets and
 * resources. The second test builds a CardDao straight from three CSV lines parsed by
 * AppManagerHelper.readCards.
 */
package com.solvenix.dogefut18.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import com.obvatra.fopenpack.OpenPackApplication;
import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardDao;
import com.solvenix.dogefut18.game.Nation;
import com.solvenix.dogefut18.utils.ActivityUtils;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /** Pack, case and scratch ids the code names (redeem codes, cases of packs, rewards, challenges). */
    static final String[] NAMED_PACKS = {"inform", "82+", "all_champions", "83+", "old_inform1", "84+", "85+", "86+",
            "icon", "icon50", "silver", "toty", "goalkeeper", "phy", "gold", "attacker", "midfielder", "defender",
            "89+", "red", "88+", "scream", "ptg", "87+", "otw", "old_inform", "totgs", "allred", "91+", "90+",
            "threered", "twored", "totw5p", "totw4p", "totw3p", "totw2p", "totw1", "allgold", "sbc2", "st"};
    /**
     * Each of these ids must resolve to a CASE-type entry; "scratch_inform" is checked separately
     * as the one SCRATCH entry.
     */
    static final String[] NAMED_CASES = {"50percent", "toty1", "toty2", "special", "special_code", "special2",
            "plus_case", "inform_case"};
    /**
     * Each formation name must map to exactly 11 positions.
     */
    static final String[] NAMED_FORMATIONS = {"3-4-1-2", "3-4-2-1", "3-4-3", "3-5-2", "4-1-2-1-2", "4-1-4-1",
            "4-2-2-2", "4-2-3-1", "4-3-1-2", "4-3-2-1", "4-3-3", "4-4-1-1", "4-4-2", "4-5-1", "5-2-1-2", "5-2-2-1",
            "5-3-2"};

    /**
     * Casts the application to OpenPackApplication, so this only works while that is the
     * application class Robolectric builds from the manifest.
     */
    static AppManager appManager() {
        return ((OpenPackApplication) RuntimeEnvironment.getApplication()).getAppManager();
    }

    @Test
    public void initializeLoadsTheShippedDataWithEverythingTheCodeNames() {
        AppManager am = appManager();
        // ActivityUtils reads assets and string resources through an activity, so a bare Activity
        // is created for it and never shown.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ActivityUtils utils = new ActivityUtils(activity);

        for (String id : NAMED_PACKS) {
            Case c = am.getCaseDao().findByKey(id);
            // The id is the assertion message so a failure names the missing key; without this
            // check the next line would fail with a NullPointerException instead.
            assertNotNull(id, c);
            assertEquals(id, Case.CaseType.PACK, c.caseType);
        }
        for (String id : NAMED_CASES) {
            assertEquals(id, Case.CaseType.CASE, am.getCaseDao().findByKey(id).caseType);
        }
        assertEquals(Case.CaseType.SCRATCH, am.getCaseDao().findByKey("scratch_inform").caseType);
        // This covers every case the service lists, not just the named ones: each must have a PNG
        // under the "packs" asset folder named by its fileName.
        for (Case c : am.getCaseService().getCases()) {
            assertNotNull(c.code, utils.getPngImageFromAsset("packs", c.fileName));
        }
        for (String name : NAMED_FORMATIONS) {
            assertEquals(name, 11, am.getFormationDao().get(name).positions.size());
        }

        // the latest team of the week is in the card list
        for (Integer id : am.getCardDao().getTotw(am.getCardDao().getLastTotwNum())) {
            assertTrue(am.getCardDao().findById(id).isTotw());
        }
        for (Card card : am.getCardDao().getList()) {
            Nation nation = am.getNationDao().findByKey(String.valueOf(card.nationId));
            assertNotNull(card + " nation", nation);
            // A result of 0 is treated as no string resource carrying the nation's name.
            assertNotEquals(nation.name, 0, utils.getStringResourceId(nation.name));
            assertNotNull(card.getFlagFileName(), utils.getPngFlag(card.getFlagFileName()));
            assertNotNull(card + " club", am.getClubDao().findById(card.clubId));
            assertNotNull(card + " league", am.getLeagueDao().findById(card.leagueId));
            // Every card must have a positive price from PriceDao, so a zero or negative price
            // anywhere in the data fails here.
            assertTrue(card + " price", am.getPriceDao().getCardPrice(card) > 0);
            // Each card image must exist in all four asset folders, one per card size the screens
            // use.
            for (String size : Arrays.asList("cards", "cardshalf", "cardssmall", "cardssb")) {
                assertNotNull(card.getCardFileName(), utils.getPngImageFromAsset(size, card.getCardFileName()));
            }
        }
    }

    @Test
    public void aPlayersCardsAtAnEarlierClubAreOld() throws Exception {
        // two cards at club 10, then a newer one at club 11
        List<Card> cards = AppManagerHelper.readCards(new ByteArrayInputStream(("5001,A,ST,80,1,1,1,1,1,1,IF,7,1,10,1\n"
                + "5002,A,ST,81,1,1,1,1,1,1,IF,7,1,10,1\n5003,A,ST,82,1,1,1,1,1,1,IF,7,1,11,1\n").getBytes()));
        // The old flags are read right after the CardDao is built. The three lines differ only in
        // id, the fourth field (80, 81, 82) and the club field (10, 10, 11), so 5001 and 5002 come
        // out old and 5003 does not.
        CardDao cardDao = new CardDao(cards);
        assertTrue(cardDao.findById(5001).old);
        assertTrue(cardDao.findById(5002).old);
        assertFalse(cardDao.findById(5003).old);
    }
}
