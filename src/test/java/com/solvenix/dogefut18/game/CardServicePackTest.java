/*
 * Checks pack generation by CardService and DrawCardService against the case definitions that
 * AppManager loads. One test opens a gold pack and reads the stored inventory, best-pack score and
 * opened-pack count back through a second, newly initialized AppManager. Another draws five times
 * from every case with a fixed seed and checks pack size, uniqueness and each guarantee. A third
 * parses a pack whose guarantee covers all twelve cards and checks that it still yields twelve
 * distinct cards.
 */
package com.solvenix.dogefut18.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.AppManagerHelper;
import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardServicePackTest {

    private static AppManager appManager() {
        // Uses the application's own AppManager, so the test works on the same services and stored
        // data that the running app uses.
        return ((com.obvatra.fopenpack.OpenPackApplication) RuntimeEnvironment.getApplication()).getAppManager();
    }

    @Test
    public void anOpenedPackGoesToTheInventoryAndIsKept() {
        AppManager am = appManager();
        CardService cardService = am.getCardService();
        // The inventory starts empty, so after one opening the player count equals the pack size
        // of 12.
        assertEquals(0, cardService.getPlayersCount());

        CardService.PackInfo pack = cardService.generatePack(am.getCaseDao().findByKey("gold"), true);

        assertEquals(12, pack.cards.size());
        assertTrue(pack.isBest);
        assertEquals(12, cardService.getPlayersCount());

        // a new start reads the same inventory, best pack and pack count back
        AppManager again = new AppManager();
        // Initializing against the same application makes this second manager load what the first
        // one stored, which is what the three reads below rely on.
        again.initialize(RuntimeEnvironment.getApplication());
        assertEquals(12, again.getCardService().getPlayersCount());
        assertEquals(pack.price, again.getCardService().getBestPackScore());
        assertEquals(1, again.getStateService().getOpenedPackCount());
    }

    @Test(timeout = 60000)
    public void everyPackAndScratchFindsItsCards() {
        AppManager am = appManager();
        // A fixed seed makes the draws repeat, so a case that breaks a rule fails on every run
        // rather than by chance.
        Random random = new Random(7);
        for (Case c : am.getCaseService().getCases()) {
            for (int n = 0; n < 5; n++) {
                DrawCardService draw = new DrawCardService(random, c, am.getCardDao().getList());
                // Scratch cases must give four cards and plain cases are skipped, so only packs
                // reach the twelve-card checks below.
                if (c.isScratch()) {
                    assertEquals(c.code, 4, draw.generateScratch().size());
                    continue;
                }
                if (c.isCase()) {
                    continue;
                }
                List<Card> cards = draw.generatePack();
                // Collapsing the cards into a HashSet checks that all 12 are distinct; the case
                // code is the failure message, so it names the broken case.
                assertEquals(c.code, 12, new HashSet<>(cards).size());
                int ranked = 0;
                int red = 0;
                for (Card card : cards) {
                    assertTrue(c.code + " " + card, !card.old);
                    // A card counts toward the rank guarantee only if its overall reaches
                    // rankGuarantee and it is not red, so red cards count only toward the red
                    // guarantee.
                    if (c.rankGuarantee != null && card.overall >= c.rankGuarantee && !card.isRed()) {
                        ranked++;
                    }
                    if (card.isRed()) {
                        red++;
                    }
                    // A goalkeeper guarantee requires every card to be a goalkeeper; only when
                    // there is none does a forward guarantee require every card to be a forward.
                    if (c.goalkeeperGuarantee != 0) {
                        assertTrue(c.code + " " + card, card.isGoalkeeper());
                    } else if (c.forwardGuarantee != 0) {
                        assertTrue(c.code + " " + card, SquadBuilder.isForward(card.position));
                    }
                }
                if (c.rankGuarantee != null) {
                    assertTrue(c.code, ranked >= 1);
                }
                assertTrue(c.code, red >= c.redGuarantee);
            }
        }
    }

    @Test(timeout = 60000)
    public void aGuaranteeLargerThanItsPoolStillFillsThePack() {
        AppManager am = appManager();
        // The parsed pack asks for toty_guarantee 12, the whole pack, so the draw has to fill
        // twelve distinct cards even when the guaranteed pool runs short.
        Case totyPack = AppManagerHelper.parsePacksJsonData("[{\"id\": \"toty12\", \"name\": \"TOTY\", "
                + "\"type\": \"pack\", \"text_color\": \"#FFFFFF\", \"file_name\": \"pack_toty\", \"price\": 1000, "
                + "\"toty_guarantee\": 12, \"gold\": 100}]").get(0);

        List<CardInfo> cards = am.getCardService().generatePack(totyPack, false).cards;

        assertEquals(12, cards.size());
        HashSet<Card> distinct = new HashSet<>();
        for (CardInfo info : cards) {
            distinct.add(info.card);
        }
        // Duplicates would shrink the set below 12, so this shows that filling the pack did not
        // repeat a card.
        assertEquals(12, distinct.size());
    }
}
