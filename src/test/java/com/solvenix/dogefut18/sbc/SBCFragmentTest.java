/*
 * Opens a squad-building challenge group on the SBC screen and plays two of its children through
 * the builder. One child's squad fails its requirements, and the other's is completed by picking
 * the keeper from my cards and then submitted. The grid positions come from SBCManager's map key
 * order, so the screen must list challenges in that order. Squads are saved in StateService under
 * the child codes before the children are opened, so the builder loads them.
 */
package com.solvenix.dogefut18.sbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.cards.MyCardsFragment;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.squadbuilder.SquadBuilderFragment;
import com.solvenix.dogefut18.squadbuilder.Squads;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SBCFragmentTest {

    /**
     * Returns the position of code in the iteration order and throws if the code is absent.
     */
    private static int indexOf(Iterable<String> codes, String code) {
        int i = 0;
        for (String c : codes) {
            if (c.equals(code)) {
                return i;
            }
            i++;
        }
        throw new AssertionError(code);
    }

    @Test
    public void groupOpenedOneChallengeSolvedAndOneRefused() {
        MainActivity main = Hub.start();
        StateService state = main.getStateService();
        CardService cards = main.getAppManager().getCardService();
        SBCManager manager = new SBCManager(main.getAppManager().getNationDao());

        main.onClickSBC(null);
        Squads.shown(main, SBCFragment.class);
        // getSBCs(null, true) gives the top-level challenges, and the tap position is the group's
        // place among their keys.
        Squads.tapGrid(main, indexOf(manager.getSBCs(null, true).keySet(), "kane"));
        assertEquals("kane", main.parentSBC.code);
        Squads.shown(main, SBCFragment.class);
        // The children are read only after the tap sets parentSBC, because they are looked up from
        // that group.
        Iterable<String> children = manager.getSBCs(main.parentSBC, true).keySet();

        // 11 English league players in their positions: rating and chemistry enough for "From the Bottom"
        List<Integer> eleven = Squads.addEleven(main, "4-4-2", 1);
        List<Integer> withoutKeeper = new ArrayList<>(eleven);
        // Inventory id 0 in slot 0 leaves the keeper position empty.
        withoutKeeper.set(0, 0);
        state.setMySquad("kane1", eleven);
        state.setMySquad("kane4", withoutKeeper);

        // "Spurs" asks for Tottenham players and TOTW cards: refused
        Squads.tapGrid(main, indexOf(children, "kane1"));
        Squads.shown(main, SquadBuilderFragment.class);
        Hub.tap(main, R.string.sb_submit);
        assertEquals(main.getString(R.string.sbc_requirements_not_met), ShadowToast.getTextOfLatestToast());
        assertFalse(state.isSBCFinished("kane1"));
        // A refused submit leaves the cards in the inventory.
        assertTrue(cards.itemExists(eleven.get(0)));

        main.onBackPressed();
        Squads.shown(main, SBCFragment.class);
        Squads.tapGrid(main, indexOf(children, "kane4"));
        Squads.shown(main, SquadBuilderFragment.class);

        // the keeper is picked from my cards through the empty slot
        main.currentFragment.getView().findViewById(R.id.card_1).performClick();
        Squads.shown(main, MyCardsFragment.class);
        // Tapping an empty slot filters my cards to that slot's position.
        assertEquals("GK", main.getPositionFilter());
        Squads.tapGrid(main, 0);
        Squads.shown(main, SquadBuilderFragment.class);
        // The first goalkeeper listed is the same inventory card that was removed, so the squad
        // matches the original eleven again.
        assertEquals(eleven, state.getMySquad("kane4"));

        Hub.tap(main, R.string.sb_submit);
        assertTrue(state.isSBCFinished("kane4"));
        // The accepted challenge grants a pack whose name contains 82+.
        assertTrue(Squads.myPacks(main).contains("82+"));
        for (Integer inventoryId : eleven) {
            // Every card used in the accepted squad is removed from the inventory.
            assertNull(cards.getInventoryCard(inventoryId));
        }
        // the group is paid only when every child is done
        assertFalse(state.isSBCFinished("kane"));
    }
}
