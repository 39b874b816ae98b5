/*
 * Plays minesweeper rounds through the real bet and game fragments under Robolectric. It checks
 * the coin balance after a cash-out and after a bomb. startRound sets the stake and bomb count by
 * clicking the bet screen's buttons and starts the round. reveal then clicks grid cells chosen by
 * reading the fragment's bomb array, so the test can pick safe or mined fields at will.
 */
package com.solvenix.dogefut18.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.obvatra.fopenpack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinesweeperJobTest {

    private static MinesweeperFragment startRound(MainActivity activity, int bombs) {
        activity.onClickMinesweeper(null);
        Hub.idle(50);
        View bet = activity.currentFragment.getView();
        // Clearing first makes the stake exactly 1000 + 100 = 1100, whatever bet was left from
        // before.
        bet.findViewById(R.id.minesweeper_add_clear).performClick();
        bet.findViewById(R.id.minesweeper_add_1000).performClick();
        bet.findViewById(R.id.minesweeper_add_100).performClick();
        // The bomb count only goes up, so a count already above the target is left as it is.
        while (activity.howManyBombs < bombs) {
            bet.findViewById(R.id.minesweeper_bombs_plus).performClick();
        }
        bet.findViewById(R.id.minesweeper_start).performClick();
        Hub.idle(50);
        return (MinesweeperFragment) activity.currentFragment;
    }

    /** Taps the nth field that is (or is not) a bomb. */
    private static void reveal(MinesweeperFragment round, boolean bomb, int nth) {
        ViewGroup grid = round.getView().findViewById(R.id.minesweeper_grid);
        for (int i = 0; i < MinesweeperFragment.FIELDS_COUNT; i++) {
            // nth-- == 0 compares before decrementing, so nth 0 clicks the first matching field
            // and nth 1 the second. If fewer fields match, nothing is clicked.
            if (round.bombs[i] == bomb && nth-- == 0) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
    }

    @Test
    public void roundWonByCashingOutAndRoundLostOnABomb() {
        MainActivity activity = Hub.start();
        // The extra 10000 coins make sure two 1100 stakes can be paid.
        activity.getStateService().addCoins(10000);
        long coins = activity.getStateService().getCoins();

        MinesweeperFragment won = startRound(activity, 5);
        // The stake is taken as soon as the round starts.
        assertEquals(coins - 1100, activity.getStateService().getCoins());
        View cashOut = won.getView().findViewById(R.id.minesweeper_cash_out);
        // Cash-out stays disabled until at least one safe field is revealed.
        assertFalse(cashOut.isEnabled());
        reveal(won, false, 0);
        reveal(won, false, 1);
        cashOut.performClick();
        // Two safe fields among 25 with 5 bombs: 1100 * 25/20 * 24/19 = 1736.
        assertEquals(coins - 1100 + 1736, activity.getStateService().getCoins());

        activity.onBackPressed();
        Hub.idle(50);
        assertTrue(activity.currentFragment instanceof MinesweeperBetFragment);
        coins = activity.getStateService().getCoins();
        MinesweeperFragment lost = startRound(activity, 5);
        reveal(lost, false, 0);
        // A safe field is revealed first so that cash-out was enabled before the bomb is hit.
        reveal(lost, true, 0);
        cashOut = lost.getView().findViewById(R.id.minesweeper_cash_out);
        cashOut.performClick();
        // After the bomb, the cash-out click pays nothing, so only the stake is lost.
        assertEquals(coins - 1100, activity.getStateService().getCoins());
    }
}
