/*
 * Drives the hub (MainActivity) from a real launch through Hub.start and checks the daily bonus,
 * night mode, the rating reward, the about and stats dialogs, redeem codes, and the Play Games
 * leaderboards and achievements. StateService keeps its values across the starts made inside one
 * test, so a later Hub.start sees earlier coins, night mode and used codes. Results are read from
 * toasts, toolbar menu titles, Robolectric's latest alert dialog and the intents the activity
 * started.
 */
package com.solvenix.dogefut18.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;

import com.solvenix.dogefut18.mycases.MyPack;
import com.solvenix.dogefut18.scratches.ScratchesFragment;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HubTest {

    /**
     * The coin balance and the night-mode label live as menu item titles on the toolbar, so they
     * are read through its Menu.
     */
    private static Menu menu(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.tool_bar)).getMenu();
    }

    /**
     * Assumes app_background's background is a ColorDrawable; any other drawable makes this cast
     * throw.
     */
    private static int background(MainActivity main) {
        return ((ColorDrawable) main.findViewById(R.id.app_background).getBackground()).getColor();
    }

    /**
     * Worked trace: the first start pays 5000 onto an empty balance and toasts it formatted as "5
     * 000". A second start on the same day pays nothing. Storing an earlier last day makes the
     * third start pay again, giving 10000.
     */
    @Test
    public void startOpensTheHubAndPaysTheDailyBonusOncePerDay() {
        MainActivity main = Hub.start();
        StateService state = main.getStateService();

        assertTrue(Hub.shown(main, R.id.screen_main));
        assertEquals(5000, state.getCoins());
        assertEquals(main.getString(R.string.you_have_recived, "5 000"), ShadowToast.getTextOfLatestToast());
        assertEquals("5 000 SC", menu(main).findItem(R.id.action_coins).getTitle().toString());

        Hub.start();
        assertEquals("same day: no second bonus", 5000, state.getCoins());

        // Any stored day other than today re-arms the bonus, so a fixed past date is enough.
        state.setLastDay("2000-01-01");
        Hub.start();
        assertEquals(10000, state.getCoins());
    }

    /**
     * The toggle changes StateService, the background colour and the menu label. A new start reads
     * the stored mode back and shows the night colour, and a second click restores white.
     */
    @Test
    public void nightModeDarkensTheHubAndIsKept() {
        MainActivity main = Hub.start();
        assertEquals(main.getResources().getColor(R.color.white), background(main));

        shadowOf(main).clickMenuItem(R.id.action_night_mode);
        assertTrue(main.getStateService().isNightMode());
        assertEquals(main.getResources().getColor(R.color.night_mode_color), background(main));
        assertEquals(main.getString(R.string.day_mode), menu(main).findItem(R.id.action_night_mode).getTitle().toString());

        MainActivity again = Hub.start();
        assertEquals(main.getResources().getColor(R.color.night_mode_color), background(again));
        shadowOf(again).clickMenuItem(R.id.action_night_mode);
        assertEquals(main.getResources().getColor(R.color.white), background(again));
    }

    /**
     * The first click adds 10000 to the 5000 start bonus, giving 15000. A second click adds
     * nothing but still opens the store page, so only the reward is once-only.
     */
    @Test
    public void ratingPaysOnceAndOpensTheStore() {
        MainActivity main = Hub.start();
        StateService state = main.getStateService();

        shadowOf(main).clickMenuItem(R.id.action_rate_this_app);
        assertEquals(15000, state.getCoins());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());

        shadowOf(main).clickMenuItem(R.id.action_rate_this_app);
        assertEquals(15000, state.getCoins());
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutAndStatsShowTheirDialogs() {
        MainActivity main = Hub.start();

        shadowOf(main).clickMenuItem(R.id.action_help);
        ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(main.getString(R.string.about_app_header), about.getTitle().toString());
        assertTrue(about.getMessage().toString().startsWith("Open packs"));

        // Adding 1234567 minus 5000 on top of the start bonus makes the balance exactly 1234567,
        // which the stats message shows with space-separated thousands.
        main.getStateService().addCoins(1234567 - 5000);
        shadowOf(main).clickMenuItem(R.id.action_stats);
        ShadowAlertDialog stats = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(main.getString(R.string.action_stats), stats.getTitle().toString());
        assertTrue(stats.getMessage().toString(), stats.getMessage().toString().startsWith("Coins: 1 234 567 SC"));
    }

    /**
     * Opens the redeem dialog from the menu, types the code and presses OK. The 10 ms idle lets
     * posted work such as toasts and fragment changes run. The dialog is returned so the caller
     * can check whether it closed, or cancel it.
     */
    private static AlertDialog redeem(MainActivity main, String code) {
        shadowOf(main).clickMenuItem(R.id.action_redeem);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_field)).setText(code);
        dialog.findViewById(R.id.ok_button).performClick();
        Hub.idle(10);
        return dialog;
    }

    /**
     * Worked trace: "start" gives 5000 + 50000 = 55000. An unknown code leaves the balance alone.
     * "moneyX42" adds 100000 to reach 155000. "inform" stores one owned pack and closes the
     * dialog. "scratch" switches to the scratch screen for "scratch_inform" only after a delay.
     */
    @Test
    public void redeemedCodesGiveCoinsPacksAndScratchCardsOnce() {
        MainActivity main = Hub.start();
        StateService state = main.getStateService();

        AlertDialog dialog = redeem(main, "start");
        assertEquals(55000, state.getCoins());
        assertEquals(main.getString(R.string.coins_has_been_added), ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityUtils.formatPrice(55000) + " SC", menu(main).findItem(R.id.action_coins).getTitle().toString());
        dialog.findViewById(R.id.cancel_button).performClick();

        // Redeeming on a freshly started hub with different letter case is refused, so used codes
        // outlive a restart and are compared without regard to case.
        redeem(Hub.start(), "START"); // used codes are kept over a restart
        assertEquals(main.getString(R.string.code_used_already), ShadowToast.getTextOfLatestToast());
        redeem(main, "NOSUCHCODE");
        assertEquals(main.getString(R.string.wrong_code), ShadowToast.getTextOfLatestToast());
        assertEquals(55000, state.getCoins());
        redeem(main, "moneyX42"); // from the first X on, the input is dropped
        assertEquals(155000, state.getCoins());

        dialog = redeem(main, "inform");
        assertFalse(dialog.isShowing());
        assertEquals(main.getString(R.string.pack_has_been_added), ShadowToast.getTextOfLatestToast());
        List<MyPack> packs = main.getAppManager().getMyPacksDao(main).getMyCasesList();
        assertEquals(1, packs.size());
        assertEquals("inform", packs.get(0).caseCode);

        redeem(main, "scratch");
        // Right after redeeming, no fragment has been set yet; the switch is posted with a delay
        // that the 500 ms idle covers.
        assertNull(main.currentFragment);
        Hub.idle(500);
        assertTrue(main.currentFragment instanceof ScratchesFragment);
        assertEquals("scratch_inform", main.getCase().code);
        // The code is recorded in upper case, matching the case-insensitive check above.
        assertTrue(state.wasCodeUsed("SCRATCH"));
    }

    /**
     * Leaderboard clicks start an activity for result whose "leaderboard_id" extra equals the
     * matching string resource. The achievements menu item and the hub's achievements button both
     * start the same achievements action.
     */
    @Test
    public void leaderboardsAndAchievementsOpenThroughPlayGames() {
        MainActivity main = Hub.start();
        assertTrue("the stand-in signs the local player in at start", main.isSignInToGoogleGame());

        shadowOf(main).clickMenuItem(R.id.action_leaderboard);
        Intent board = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(main.getString(R.string.leaderboard_best_top_12_players), board.getStringExtra("leaderboard_id"));

        shadowOf(main).clickMenuItem(R.id.action_best_pack);
        board = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(main.getString(R.string.leaderboard_best_pack), board.getStringExtra("leaderboard_id"));

        shadowOf(main).clickMenuItem(R.id.action_achievements);
        assertEquals("com.google.android.gms.games.stub.SHOW_ACHIEVEMENTS", shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        Hub.tap(main, R.string.hub_achievements);
        assertEquals("com.google.android.gms.games.stub.SHOW_ACHIEVEMENTS", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }
}
