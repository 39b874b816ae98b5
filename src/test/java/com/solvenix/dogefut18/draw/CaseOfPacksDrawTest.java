/*
 * Checks, against the application's real case list, that each case of packs draws one of its own
 * packs and that the won pack is stored among the player's packs. It also checks that a case
 * parsed with a code that has no odds gets an empty odds map.
 */
package com.solvenix.dogefut18.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvatra.fopenpack.OpenPackApplication;
import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.AppManagerHelper;
import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.cases.CaseOfPacks;
import com.solvenix.dogefut18.mycases.MyPack;
import com.solvenix.dogefut18.mycases.MyPacksDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaseOfPacksDrawTest {

    @Test
    public void everyCaseDrawsOneOfItsPacksIntoMyPacks() {
        AppManager am = ((OpenPackApplication) RuntimeEnvironment.getApplication()).getAppManager();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        MyPacksDao myPacks = am.getMyPacksDao(activity);
        int drawn = 0;
        for (Case c : am.getCaseService().getCases()) {
            // Only entries that are cases are drawn, and the final count of 8 is the number of
            // such entries in the list.
            if (!c.isCase()) {
                continue;
            }
            CaseOfPacks caseOfPacks = (CaseOfPacks) c;
            List<Item> items = new ArrayList<>(caseOfPacks.getItemOdds().keySet());
            assertFalse(c.code, items.isEmpty());
            // Seeding each generator with the running count, 0 to 7, makes every draw repeatable.
            DrawGenerator generator = new DrawGenerator(new Random(drawn));
            generator.drawCase(items, caseOfPacks);
            Case won = generator.getDrawItem().item.aCase;
            assertTrue(c.code, caseOfPacks.getItemOdds().containsKey(generator.getDrawItem().item));
            int id = myPacks.insertCase(won.code);
            drawn++;
            // The list is read through getMyPacksDao again after each insert: it must grow by one,
            // and its last entry must carry the won code and the id the insert returned.
            List<MyPack> owned = am.getMyPacksDao(activity).getMyCasesList();
            assertEquals(drawn, owned.size());
            assertEquals(won.code, owned.get(owned.size() - 1).caseCode);
            assertEquals(id, owned.get(owned.size() - 1).id);
        }
        assertEquals(8, drawn);

        // the spin's sell button removes the pack again
        MyPack first = myPacks.getMyCasesList().get(0);
        myPacks.removeCase(first.id);
        assertEquals(7, myPacks.getMyCasesList().size());
    }

    @Test
    public void aCaseWithAnUnlistedCodeHasNoOdds() {
        // The code other_case has no odds listed, so the parsed case comes back with an empty odds
        // map.
        CaseOfPacks other = (CaseOfPacks) AppManagerHelper.parsePacksJsonData("[{\"id\": \"other_case\", "
                + "\"name\": \"Other\", \"type\": \"case\", \"text_color\": \"#FFFFFF\", \"file_name\": \"pack_gold\", "
                + "\"price\": 1000, \"gold\": 100}]").get(0);
        assertTrue(other.getItemOdds().isEmpty());
    }
}
