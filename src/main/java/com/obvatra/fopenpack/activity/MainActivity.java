/*
 * Hosts one fragment at a time in fragment_container and switches between the collection, my
 * cards, best pack, countries and ranks screens, updating the toolbar title and the screen field
 * each time. It also holds the current country or rank filter, which MyCardsFragment reads back
 * through the getters. Each setter clears the other filter, so after any setter call at most one
 * filter is active. Back navigation goes from country or rank choice to my cards, from the other
 * screens to the collection, and leaves the activity only from the collection. The options menu
 * opens store pages, the about and stats dialogs, and achievements or leaderboards once the user
 * is signed in.
 */
package com.obvatra.fopenpack.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CountryInfo;
import com.obvatra.fopenpack.game.PlayerService;
import com.solvenix.dogefut18.game.RankInfo;

public class MainActivity extends GoogleApiConnectorActivity {
    private Toolbar toolbar;

    /**
     * Card filters read by MyCardsFragment through the getters; null means no filter of that kind.
     */
    private CountryInfo countryInfo;
    private RankInfo rankInfo;
    /**
     * Fragment created by the last goto call; replaceFragment shows it, and the clear methods
     * check its type.
     */
    private Fragment currentFragment;
    /**
     * Drives onBackPressed; starts as COLLECTION to match the first fragment posted in onCreate.
     */
    private Screen screen = Screen.COLLECTION;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupAdv();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final View mainView = findViewById(R.id.main);
        // Queues the switch to the open-pack screen on the main view's message queue, so the first
        // fragment transaction runs after onCreate returns rather than inside it.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                gotoOpenPack();
            }
        });
    }

    public void clearCountry(final View view) {
        // setCountryInfo(null) also sets rankInfo to null, so the rankInfo passed below is null
        // and the grid is reloaded with no filter.
        setCountryInfo(null);
        // Only MyCardsFragment shows the filter views; on any other screen just the fields change.
        if (currentFragment instanceof MyCardsFragment) {
            MyCardsFragment myCardsFragment = (MyCardsFragment) currentFragment;
            myCardsFragment.refreshGrid(null, rankInfo);
            myCardsFragment.refreshCountry(null);
            myCardsFragment.refreshInfos(null, rankInfo);
        }
    }

    public void clearRank(final View view) {
        // Likewise, setRankInfo(null) clears countryInfo, so the grid is reloaded with no filter.
        setRankInfo(null);
        if (currentFragment instanceof MyCardsFragment) {
            MyCardsFragment myCardsFragment = (MyCardsFragment) currentFragment;
            myCardsFragment.refreshGrid(countryInfo, null);
            myCardsFragment.refreshRank(null);
            myCardsFragment.refreshInfos(countryInfo, null);
        }
    }

    /**
     * Setting a rank drops any country. For example, setCountryInfo(c) followed by setRankInfo(r)
     * leaves countryInfo null and rankInfo r.
     */
    public void setRankInfo(final RankInfo rankInfo) {
        this.rankInfo = rankInfo;
        this.countryInfo = null;
    }

    public CountryInfo getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(final CountryInfo countryInfo) {
        this.countryInfo = countryInfo;
        this.rankInfo = null;
    }

    public void gotoMyCards(final View view) {
        gotoMyCards();
    }

    /**
     * Always creates a new fragment, which rebuilds its grid from the filters held here instead of
     * reusing an old instance.
     */
    public void gotoMyCards() {
        screen = Screen.MY_CARDS;
        getSupportActionBar().setTitle(R.string.my_cards);
        currentFragment = new MyCardsFragment();
        replaceFragment();
    }

    public void gotoCountries(final View view) {
        gotoCountries();
    }

    private void gotoCountries() {
        screen = Screen.COUNTRIES;
        getSupportActionBar().setTitle(R.string.choose_country);
        currentFragment = new CountriesFragment();
        replaceFragment();
    }

    public void gotoOpenPack(final View view) {
        gotoOpenPack();
    }

    private void gotoOpenPack() {
        screen = Screen.COLLECTION;
        getSupportActionBar().setTitle(R.string.open_pack);
        currentFragment = new CollectionFragment();
        replaceFragment();
    }

    public void gotoBestPack(final View view) {
        gotoBestPack();
    }

    private void gotoBestPack() {
        screen = Screen.BEST_PACK;
        getSupportActionBar().setTitle(R.string.my_best_pack);
        currentFragment = new BestPackFragment();
        replaceFragment();
    }

    public void gotoRanks(final View view) {
        gotoRanks();
    }

    private void gotoRanks() {
        screen = Screen.RANKS;
        getSupportActionBar().setTitle(R.string.choose_rank);
        currentFragment = new ChooseRankFragment();
        replaceFragment();
    }

    /**
     * Skipped while the activity is finishing. commitAllowingStateLoss avoids the exception a
     * plain commit throws after state has been saved, at the cost that this change may be lost if
     * the activity is restored.
     */
    private void replaceFragment() {
        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
            // Sets the enter and exit animations plus the pop animations. No back stack entry is
            // added, so onBackPressed handles back navigation itself.
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit,
                R.anim.pop_enter, R.anim.pop_exit);
        /* code to put appropriate fragment on fragment_container */
            transaction.replace(R.id.fragment_container, currentFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Country and rank choice return to my cards, which then rereads the chosen filter.
        if (screen == Screen.COUNTRIES || screen == Screen.RANKS) {
            gotoMyCards();
        } else if (screen == Screen.COLLECTION) {
            // Only on the collection screen does back fall through to the default behaviour.
            super.onBackPressed();
        } else {
            gotoOpenPack();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_rate_this_app) {
            String appPackageName = getPackageName();
            try {
                // The market scheme needs an app that can handle it; if none can,
                // ActivityNotFoundException switches to the web store page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                        + appPackageName)));
            }

        } else if (id == R.id.action_more_games) {
            // Same store-app-then-web fallback, here for the developer page.
            try {
                startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://developer?id=Example Studio")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example Studio")));
            }

        } else if (id == R.id.action_help) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setIcon(R.drawable.ic_action_about);
            dlgAlert.setTitle(R.string.about_app_header);

            dlgAlert.setMessage(Html.fromHtml(getString(R.string.about_app)));
            // The empty listener still gives an OK button, and the dialog dismisses itself when a
            // button is pressed.
            dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    //dismiss the dialog
                }
            });

            AlertDialog alertDialog = dlgAlert.create();
            alertDialog.show();
        } else if (id == R.id.action_stats) {

            // Statistics are read when the menu item is tapped, so the dialog shows current
            // values; their order must match the placeholders in stats_info.
            PlayerService playerService = application.getAppManager().getPlayerService();


            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setIcon(R.drawable.ic_action_about);
            dlgAlert.setTitle(R.string.action_stats);
            dlgAlert.setMessage(Html.fromHtml(String.format(getString(R.string.stats_info),
                    playerService.getOpenedPackCount(),
                    playerService.getPlayersCount(),
                    playerService.getScore(),
                    playerService.getBestPackScore()
            )));

            dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    //dismiss the dialog
                }
            });

            AlertDialog alertDialog = dlgAlert.create();
            alertDialog.show();
        } else {
            // These ids are tested with separate ifs and always fall through to the superclass
            // result instead of returning true like the branches above.
            if (id == R.id.action_achievements) {
                // User wants to see his or her achievements, so make sure
                // that they're signed-in first.
                if (isSignedIn()) {
                    showAchievements();
                } else {
                    // Achievements and leaderboards need a signed-in user, so otherwise the user
                    // is offered sign-in first.
                    showGooglePlayConnectDialog();
                }
            }
            if (id == R.id.action_leaderboard) {
                if (isSignedIn()) {
                    showLeaderboards(R.string.leaderboard_high_scores);
                } else {
                    showGooglePlayConnectDialog();
                }
            }
            if (id == R.id.action_leaderboard2) {
                if (isSignedIn()) {
                    showLeaderboards(R.string.leaderboard_best_packs);
                } else {
                    showGooglePlayConnectDialog();
                }
            }
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showGooglePlayConnectDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);

        dlgAlert.setTitle(R.string.sign_in_title);
        dlgAlert.setMessage(R.string.sign_in);

        // Connect starts sign-in only when the user chooses it; the null Cancel listener just
        // closes the dialog.
        dlgAlert.setPositiveButton(R.string.connect, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton) {
                beginUserInitiatedSignIn();
            }
        });
        dlgAlert.setNegativeButton(R.string.cancel, null);


        AlertDialog alertDialog = dlgAlert.create();
        alertDialog.show();
    }

    public RankInfo getRankInfo() {
        return rankInfo;
    }

    /**
     * Which screen is shown; onBackPressed picks its target from this value.
     */
    enum Screen {
        COLLECTION,
        MY_CARDS,
        BEST_PACK,
        COUNTRIES,
        RANKS
    }
}
