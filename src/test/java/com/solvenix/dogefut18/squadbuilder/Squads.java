package com.solvenix.dogefut18.squadbuilder;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.app.Hub;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.mycases.MyPack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.shadows.ShadowAlertDialog;

/** Test support for the squad screens: owned cards for a squad, and taps on grids and dialogs. */
public final class Squads {

    private Squads() {
    }

    /** The best card of the league for each place of the formation, added to my cards; inventory ids in slot order. */
    public static List<Integer> addEleven(MainActivity main, String formation, int leagueId) {
        CardService cardService = main.getAppManager().getCardService();
        List<Integer> inventoryIds = new ArrayList<>();
        Set<Integer> used = new HashSet<>();
        for (String position : main.getAppManager().getFormationDao().get(formation).positionsNames) {
            Card best = null;
            for (Card card : cardService.getCardDao().getList()) {
                if (card.leagueId == leagueId && position.equals(card.position) && !used.contains(card.id)
                        && (best == null || card.overall > best.overall)) {
                    best = card;
                }
            }
            used.add(best.id);
            inventoryIds.add(cardService.addToInventory(best.id));
        }
        return inventoryIds;
    }

    public static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        Hub.idle(200);
        assertTrue("expected " + type.getSimpleName() + " but was " + main.currentFragment,
                type.isInstance(main.currentFragment));
        return type.cast(main.currentFragment);
    }

    /** Taps item i of the screen's grid (R.id.gridview). */
    public static void tapGrid(MainActivity main, int position) {
        GridView grid = main.currentFragment.getView().findViewById(R.id.gridview);
        grid.performItemClick(null, position, 0);
        Hub.idle(200);
    }

    /** Picks entry i of the list dialog on screen. */
    public static void pickInDialog(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, position, 0);
        Hub.idle(200);
    }

    public static List<String> myPacks(MainActivity main) {
        List<String> codes = new ArrayList<>();
        for (MyPack pack : main.getAppManager().getMyPacksDao(main).getMyCasesList()) {
            codes.add(pack.caseCode);
        }
        return codes;
    }
}
