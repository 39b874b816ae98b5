/*
 * Walks the free squad builder through the UI. It switches the formation from the default 4-4-2 to
 * 4-3-3 through the formation dialog, and adds one owned league-1 card per place. It then taps the
 * striker slot, which opens my cards filtered to ST, and picks the first grid item. It checks that
 * the squad, the formation label and the slot's name and rating reflect that pick.
 */
package com.solvenix.dogefut18.squadbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.cards.MyCardsFragment;
import com.solvenix.dogefut18.game.Card;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SquadBuilderFragmentTest {

    @Test
    public void freeBuilderChangesFormationAndPicksACard() {
        MainActivity main = Hub.start();
        main.onClickSquadBuilder(null);
        SquadBuilderFragment builder = Squads.shown(main, SquadBuilderFragment.class);
        Button formation = builder.getView().findViewById(R.id.formation_button);
        assertEquals("4-4-2", formation.getText().toString());

        formation.performClick();
        Hub.idle(100);
        List<String> known = new ArrayList<>();
        // The dialog's entries are the formation map keys that the formation DAO also knows, in
        // map order. The index of 4-3-3 in that filtered list is the dialog entry to pick.
        for (String name : SquadBuilderHelper.getFormationMap().keySet()) {
            if (main.getAppManager().getFormationDao().get(name) != null) {
                known.add(name);
            }
        }
        Squads.pickInDialog(known.indexOf("4-3-3"));
        assertEquals("4-3-3", main.getStateService().getMySquadFormation(""));

        // slot 10 of 4-3-3 is the striker's
        int striker = main.getAppManager().getFormationDao().get("4-3-3").positionsNames.indexOf("ST");
        // addEleven returns inventory ids in slot order, so the id at the striker index is the
        // card expected back in that slot after picking grid item 0.
        List<Integer> eleven = Squads.addEleven(main, "4-3-3", 1);
        Card card = main.getAppManager().getCardService().getInventoryCard(eleven.get(striker)).card;
        builder.getView().findViewById(cardSlot(striker)).performClick();
        Squads.shown(main, MyCardsFragment.class);
        assertEquals("ST", main.getPositionFilter());
        Squads.tapGrid(main, 0);

        builder = Squads.shown(main, SquadBuilderFragment.class);
        assertEquals(eleven.get(striker), main.getStateService().getMySquad("").get(striker));
        assertEquals("4-3-3", ((Button) builder.getView().findViewById(R.id.formation_button)).getText().toString());
        TextView name = builder.getView().findViewById(cardSlot(striker)).findViewById(R.id.name);
        assertTrue(name.getText().length() > 0);
        assertEquals(String.valueOf(card.overall), ((TextView) builder.getView().findViewById(cardSlot(striker)).findViewById(R.id.rating)).getText().toString());
    }

    /**
     * Maps slot indexes 0 to 10 to the card_1 to card_11 view ids. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    static int cardSlot(int index) {
        return new int[]{R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6,
                R.id.card_7, R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11}[index];
    }
}
