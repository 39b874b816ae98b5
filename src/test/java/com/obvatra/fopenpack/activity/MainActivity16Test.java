/*
 * Robolectric tests drive the 2016 pack mode through its screens: reaching it from the hub,
 * opening a pack with its reveal, the best-pack screen, filtering owned cards, the options menu,
 * the sign-in prompt and the way back to the hub. Each test starts from open16, which clicks the
 * hub's 2016 button and launches the intent that click starts. openPack taps the sealed pack and
 * runs the looper until the reveal is over. Time moves only through run, so animations and delayed
 * work finish in a fixed order.
 */
package com.obvatra.fopenpack.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.StateService16;
import com.obvatra.fopenpack.game.PlayerService16;
import com.obvatra.fopenpack.view.ExplodeView16;
import com.solvenix.dogefut18.app.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The 2016 mode as a user reaches it: the hub's 2016 button starts MainActivity16.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivity16Test {

    /**
     * The application under test, which holds AppManager16 and the settings flags the tests set
     * and read.
     */
    private static OpenPackApplication app() {
        return (OpenPackApplication) RuntimeEnvironment.getApplication();
    }

    private static void run(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due in that
        // time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The hub's 2016 button, then the activity it starts. */
    private static MainActivity16 open16() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Invokes the 2016 button's handler, which has to start MainActivity16 and finish the hub.
        hub.onClick2016(null);
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivity16.class.getName(), started.getComponent().getClassName());
        assertTrue(hub.isFinishing());
        // The activity is built from the very intent the hub started, so it gets whatever that
        // intent carries.
        MainActivity16 activity = Robolectric.buildActivity(MainActivity16.class, started).setup().get();
        // Half a second lets start-up work settle. The queue of started activities is then cleared
        // so that each test sees only the intents it causes itself.
        run(500);
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Returns the first direct child of the given type, or null. It is used to find the sealed
     * pack view in the panel.
     */
    private static View child(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) return group.getChildAt(i);
        }
        return null;
    }

    /**
     * Counts, recursively, the TextViews in the tree whose text equals the given string exactly.
     */
    private static int countTexts(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        int n = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += countTexts(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }

    /** Taps the pack, lets the best card land, then taps the panel to show the pack. */
    private static PlayerService16.PackInfo openPack(MainActivity16 a) {
        ViewGroup panel = (ViewGroup) a.findViewById(R.id.explode_panel);
        View pack = child(panel, ExplodeView16.class);
        assertNotNull(pack);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) is enough to start the reveal.
        pack.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Six seconds of looper time covers the whole reveal, after which the info text asks for a
        // tap.
        run(6000);
        TextView score = (TextView) a.findViewById(R.id.pack_info);
        assertEquals(a.getString(R.string.tap_card_to_show), score.getText().toString());
        // The panel tap replaces the landed card with the grid of the pack's cards.
        assertTrue(panel.performClick());
        // in a fresh state the pack just opened is the best one so far
        return app().getAppManager16().getPlayerService().getBestPack();
    }

    @Test
    public void the2016ButtonOpensAPackWithItsRevealAndScoresIt() {
        MainActivity16 a = open16();
        StateService16 state = app().getAppManager16().getStateService();
        // Opening the mode in a fresh state shows the promo dialog and records that it was shown.
        assertTrue(state.wasPromoShown());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // In a fresh state the 2018 button is gone, and with no pack opened yet the best-pack
        // button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.goto_2018).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.show_best_pack_button).getVisibility());

        ViewGroup panel = (ViewGroup) a.findViewById(R.id.explode_panel);
        View pack = child(panel, ExplodeView16.class);
        long now = SystemClock.uptimeMillis();
        pack.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the best card is laid out transparent, then lands piece by piece
        ViewGroup card = (ViewGroup) panel.getChildAt(0);
        // The landed card has seven child views; the last one is the attribute block whose fade-in
        // is checked.
        assertEquals(7, card.getChildCount());
        View attributes = card.getChildAt(6);
        assertEquals(0f, attributes.getAlpha(), 0f);
        run(6000);
        assertEquals(1f, attributes.getAlpha(), 0.01f);
        // Once the reveal is over, the sealed pack view has left the panel.
        assertEquals(null, child(panel, ExplodeView16.class));
        TextView score = (TextView) a.findViewById(R.id.pack_info);
        assertEquals(a.getString(R.string.tap_card_to_show), score.getText().toString());
        assertTrue(panel.performClick());

        PlayerService16 service = app().getAppManager16().getPlayerService();
        PlayerService16.PackInfo best = service.getBestPack();
        // A pack holds twelve players, all of them saved to state, and its stored score must equal
        // calcNewPackScore for the same players.
        assertEquals(12, best.players.size());
        assertEquals(1, state.getOpenedPackCount());
        assertEquals(12, state.getPlayers().size());
        assertEquals(service.calcNewPackScore(best.players), best.score);
        assertEquals(String.format(a.getString(R.string.new_best16), best.score), score.getText().toString());
        // A new best score is announced in red.
        assertEquals(Color.RED, score.getCurrentTextColor());
        assertEquals(12, panel.getChildCount());
        // In a fresh state, each of the twelve cards carries the new label.
        assertEquals(12, countTexts(panel, a.getString(R.string.new_info)));

        // a card of the grid opens in a dialog
        assertTrue(panel.getChildAt(0).performClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // the next pack starts over with a sealed pack and the best score shown
        assertTrue(a.findViewById(R.id.goto_next_pack).performClick());
        run(100);
        // The next pack puts a sealed pack back, and the best-pack button now shows because a best
        // pack exists.
        assertNotNull(child(panel, ExplodeView16.class));
        assertEquals(View.VISIBLE, a.findViewById(R.id.show_best_pack_button).getVisibility());
        assertTrue(score.getText().toString().contains(String.valueOf(best.score)));
    }

    @Test
    public void bestPackShowsTheSavedPackOrNone() {
        MainActivity16 a = open16();
        // Before any pack is opened, the best-pack screen shows the no-packs text exactly once.
        a.gotoBestPack(null);
        run(500);
        ViewGroup packPanel = (ViewGroup) a.findViewById(R.id.pack_panel);
        assertEquals(1, countTexts(packPanel, a.getString(R.string.no_packs)));

        // Back returns to the pack screen so that a pack can be opened there.
        a.onBackPressed();
        run(500);
        PlayerService16.PackInfo best = openPack(a);
        assertTrue(a.findViewById(R.id.goto_next_pack).performClick());
        assertTrue(a.findViewById(R.id.show_best_pack_button).performClick());
        run(500);
        packPanel = (ViewGroup) a.findViewById(R.id.pack_panel);
        assertEquals(12, packPanel.getChildCount());
        TextView info = (TextView) a.findViewById(R.id.pack_info_score);
        // The score line ends with the best score followed by the points word.
        assertTrue(info.getText().toString().endsWith(best.score + " " + a.getString(R.string.points)));
        a.onBackPressed();
        run(500);
        // Back from the best pack lands on the pack screen again.
        assertNotNull(a.findViewById(R.id.explode_panel));
    }

    private static GridView grid(MainActivity16 a) {
        return (GridView) a.findViewById(R.id.gridview);
    }

    /** Picks the first entry of the picker grid that the player owns cards of. */
    private static int pickOwned(GridView picker) {
        // Adapter views are built directly, outside the grid, so that each entry's result text can
        // be read.
        for (int i = 0; i < picker.getAdapter().getCount(); i++) {
            View cell = picker.getAdapter().getView(i, null, picker);
            String result = ((TextView) cell.findViewById(R.id.result)).getText().toString();
            // The result text starts with the owned count before a slash, so 3/10 gives 3.
            int have = Integer.parseInt(result.substring(0, result.indexOf('/')));
            if (have > 0) {
                // Clicking the entry applies it as the filter, and the owned count is returned so
                // the caller knows how many cards to expect.
                picker.performItemClick(cell, i, 0);
                run(500);
                return have;
            }
        }
        throw new AssertionError("nothing owned");
    }

    @Test
    public void myCardsFiltersByCountryRankAndCardTypeAndClears() {
        MainActivity16 a = open16();
        openPack(a);
        assertTrue(a.findViewById(R.id.goto_cards).performClick());
        run(500);
        // After one pack, my cards lists that pack's twelve cards, and tapping one opens its
        // dialog.
        assertEquals(12, grid(a).getAdapter().getCount());
        grid(a).performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Each row holds a filter's open button, the view that shows its choice, and its clear
        // button.
        int[][] filters = {
                {R.id.choose_country, R.id.chosen_flag, R.id.clear_country},
                {R.id.choose_rank, R.id.chosen_rank, R.id.clear_rank},
                {R.id.choose_card_type, R.id.chosen_card_type, R.id.clear_card_type}};
        for (int[] f : filters) {
            assertTrue(a.findViewById(f[0]).performClick());
            run(500);
            // back from a picker returns to my cards with nothing chosen
            a.onBackPressed();
            run(500);
            assertEquals(12, grid(a).getAdapter().getCount());
            assertTrue(a.findViewById(f[0]).performClick());
            run(500);
            int have = pickOwned(grid(a));
            // The filtered grid holds exactly as many cards as the picker entry said were owned.
            assertEquals(have, grid(a).getAdapter().getCount());
            assertEquals(View.VISIBLE, a.findViewById(f[1]).getVisibility());
            // While a filter is set, its chosen view takes the place of the open button.
            assertEquals(View.GONE, a.findViewById(f[0]).getVisibility());

            // Clearing brings back all twelve cards and swaps the two views back.
            assertTrue(a.findViewById(f[2]).performClick());
            assertEquals(12, grid(a).getAdapter().getCount());
            assertEquals(View.GONE, a.findViewById(f[1]).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(f[0]).getVisibility());
        }
    }

    @Test
    public void menuRatesHelpsShowsStatsAchievementsAndLeaderboards() {
        MainActivity16 a = open16();
        openPack(a);
        // With default settings the activity connects on start, so the player is already signed in
        // here.
        assertTrue(a.isSignedIn());

        shadowOf(a).clickMenuItem(R.id.action_rate_this_app);
        // Rate opens a store view intent for this package.
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), rate.getDataString());

        shadowOf(a).clickMenuItem(R.id.action_help);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.about_app_header), shadowOf(help).getTitle().toString());

        shadowOf(a).clickMenuItem(R.id.action_stats);
        PlayerService16 service = app().getAppManager16().getPlayerService();
        String stats = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The stats text reflects the one opened pack and the service's best score.
        assertTrue(stats, stats.contains("Opened packs: 1"));
        assertTrue(stats, stats.contains("Best pack: " + service.getBestPackScore()));

        shadowOf(a).clickMenuItem(R.id.action_achievements);
        // Achievements and both leaderboards are started for a result, and each leaderboard passes
        // its own id as the leaderboard_id extra.
        assertEquals("com.google.android.gms.games.stub.SHOW_ACHIEVEMENTS",
                shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        shadowOf(a).clickMenuItem(R.id.action_leaderboard);
        assertEquals(a.getString(R.string.leaderboard_high_scores),
                shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("leaderboard_id"));
        shadowOf(a).clickMenuItem(R.id.action_leaderboard2);
        assertEquals(a.getString(R.string.leaderboard_best_packs),
                shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("leaderboard_id"));
    }

    @Test
    public void signedOutPlayGamesItemsAskToSignInFirst() {
        // Connecting on start is turned off so the activity begins signed out.
        app().setConnectOnStart(false);
        MainActivity16 a = open16();
        assertFalse(a.isSignedIn());
        shadowOf(a).clickMenuItem(R.id.action_leaderboard);
        // While signed out, the leaderboard item starts nothing and asks the player to sign in
        // instead.
        assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.sign_in_title), shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertTrue(a.isSignedIn());
        // Agreeing signs the player in and turns connect-on-start back on.
        assertTrue(app().getConnectOnStart());
    }

    @Test
    public void goto2018ReturnsToTheHub() {
        // With this flag on, the 2018 button is visible, goes back to the hub and finishes this
        // activity.
        app().setShowNames18(true);
        MainActivity16 a = open16();
        View button = a.findViewById(R.id.goto_2018);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.performClick());
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
