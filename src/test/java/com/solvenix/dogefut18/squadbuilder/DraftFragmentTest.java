/*
 * Exercises the draft menu through the UI. The first test starts a draft, picks a card for each of
 * the eleven places from a list dialog, and checks that every pick matches its place's position
 * and that no card repeats. It then opens team of the week read-only and compares ratings. The
 * second test seeds a draft state with two wins, claims the prizes, and checks which packs are
 * granted and that the draft state is cleared.
 */
package com.solvenix.dogefut18.squadbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.game.CardDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DraftFragmentTest {

    @Test
    public void draftMadeAndTeamOfTheWeekShown() {
        MainActivity main = Hub.start();
        StateService state = main.getStateService();
        main.onClickMenuDraft(null);
        // Squads.shown waits, asserts the current fragment's type and returns it, so each step
        // fails at the screen where the flow went wrong.
        Squads.shown(main, DraftMenuFragment.class);
        Hub.tap(main, R.string.draft_start);
        DraftFragment draft = Squads.shown(main, DraftFragment.class);
        assertFalse(draft.isReadOnly());
        String formation = state.getDraftSquadFormation();
        assertTrue(main.getAppManager().getFormationDao().get(formation) != null);
        // A new draft already holds eleven entries, one per formation place, before any pick is
        // made.
        assertEquals(11, state.getDraftSquad().size());

        // every place is chosen among random cards of its position
        for (int i = 0; i < 11; i++) {
            // Tapping slot i opens a list dialog, and entry 0 is picked. The stored card id must
            // have the position name of place i in the draft formation.
            draft.getView().findViewById(SquadBuilderFragmentTest.cardSlot(i)).performClick();
            Hub.idle(100);
            Squads.pickInDialog(0);
            int cardId = state.getDraftSquad().get(i);
            assertEquals(main.getAppManager().getFormationDao().get(formation).positionsNames.get(i),
                    main.getAppManager().getCardDao().findById(cardId).position);
        }
        // Eleven distinct ids in a set means no card was picked for two places.
        assertEquals(11, new java.util.HashSet<>(state.getDraftSquad()).size());
        assertEquals(View.VISIBLE, draft.getView().findViewById(R.id.play_button).getVisibility());

        main.onBackPressed();
        Squads.shown(main, DraftMenuFragment.class);
        Hub.tap(main, R.string.hub_totw);
        draft = Squads.shown(main, DraftFragment.class);
        // Team of the week reuses DraftFragment in read-only mode, which hides the play button.
        // Each slot's rating must be the overall of the same-index card of the latest team of the
        // week.
        assertTrue(draft.isReadOnly());
        assertEquals(View.GONE, draft.getView().findViewById(R.id.play_button).getVisibility());
        CardDao cardDao = main.getAppManager().getCardDao();
        List<Integer> totw = cardDao.getTotw(cardDao.getLastTotwNum());
        for (int i = 0; i < 11; i++) {
            TextView name = draft.getView().findViewById(SquadBuilderFragmentTest.cardSlot(i)).findViewById(R.id.rating);
            assertEquals(String.valueOf(cardDao.findById(totw.get(i)).overall), name.getText().toString());
        }
    }

    @Test
    public void draftPrizesPaidOnceTheDraftHasEnded() {
        MainActivity main = Hub.start();
        StateService state = main.getStateService();
        // Seeds the state directly: a formation, an empty squad and two wins. With that state the
        // prizes screen is expected to hide the next-match button.
        state.setDraftSquadFormation("4-4-2");
        state.setDraftSquad(new ArrayList<Integer>());
        state.setDraftWins(2);
        main.onClickMenuDraft(null);
        Squads.shown(main, DraftMenuFragment.class);
        Hub.tap(main, R.string.draft_prizes);
        DraftPrizeProgressFragment progress = Squads.shown(main, DraftPrizeProgressFragment.class);
        assertEquals(main.getString(R.string.draft_wins, 2, 4), Hub.text(main, R.id.draft_wins));
        assertEquals(View.GONE, progress.getView().findViewById(R.id.next_match_button).getVisibility());

        Hub.tap(main, R.string.draft_claim);
        // Claiming with two wins adds three packs in this order. It also resets the draft by
        // clearing the formation and setting wins to 0, and the claim button is no longer visible.
        assertEquals(Arrays.asList("inform", "allgold", "83+"), Squads.myPacks(main));
        assertNull(state.getDraftSquadFormation());
        assertEquals(0, state.getDraftWins());
        assertNotEquals(View.VISIBLE, main.currentFragment.getView().findViewById(R.id.claim_button).getVisibility());
    }
}
