/*
 * Hosts one fragment container and switches it among six screens: pack opening, collected cards,
 * best pack, and three filter pickers. It records the current screen so the back button can step
 * up a fixed hierarchy. The country, rank and card type filters are fields here. The card list
 * fragment reads them when it builds its grid, and the clear handlers reset one filter and redraw
 * that fragment in place. Once the layout is ready it may show a one-time promotion dialog, then
 * opens the pack screen. The options menu opens store pages, the help and stats dialogs, and game
 * services views when signed in.
 */
package com.obvatra.fopenpack.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.solvenix.dogefut18.app.MainActivity;
import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.game.CardTypeInfo16;
import com.obvatra.fopenpack.game.CountryInfo16;
import com.obvatra.fopenpack.game.PlayerService16;
import com.obvatra.fopenpack.game.RankInfo16;

import java.util.Locale;

public class MainActivity16 extends GoogleApiConnectorActivity16 {
    /**
     * Starts as COLLECTION to match the fragment that onCreate shows first; onBackPressed reads it
     * to decide where back goes.
     */
    private Screen screen = Screen.COLLECTION;

    enum Screen {
        COLLECTION, MY_CARDS, BEST_PACK, COUNTRIES, CARD_TYPES, RANKS
    }

    /**
     * Active card list filters, where null means no filter on that dimension. These fields survive
     * fragment swaps, so a filter set here still applies when the card list is rebuilt later.
     */
    private CardTypeInfo16 cardTypeInfo;
    private CountryInfo16 countryInfo;
    private RankInfo16 rankInfo;
    /**
     * The fragment most recently passed to replaceFragment. The clear handlers check its type so
     * they only redraw when the card list is showing.
     */
    private Fragment currentFragment;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main16);
        setupAdv();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // Posting defers the promo check and first navigation until the main view has been laid
        // out, after onCreate has returned.
        findViewById(R.id.main).post(new Runnable() {
            @Override
            public void run() {
                boolean wasPromoShown = application.getAppManager16().getStateService().wasPromoShown();
                // The shown flag is stored before the dialog opens, so the promotion appears at
                // most once even if the user dismisses it.
                if (!wasPromoShown) {
                    application.getAppManager16().getStateService().promoShown();
                    showYTPromo();
                }

                // Runs whether or not the dialog was shown; the dialog sits above the pack screen.
                gotoOpenPack();
            }
        });
    }

    private boolean isUserFromPoland() {
        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        Log.i("locale + lang", lang);
        Log.i("locale + country", country);

        // Either code may match, ignoring case. For example, a device set to English with country
        // PL returns true.
        return "PL".equalsIgnoreCase(lang) || "PL".equalsIgnoreCase(country);
    }

    private void showYTPromo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_action_about);
        builder.setTitle("New game!");
        builder.setMessage("There is new version of our game on Google Play: Pack Opener for FUT 19");
        builder.setPositiveButton("Try Pack Opener for FUT 19", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoNewGame();
            }
        });
        builder.setNegativeButton(R.string.maybe_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }


    public CardTypeInfo16 getCardTypeInfo() {
        return cardTypeInfo;
    }

    /**
     * The View parameter gives this the signature of a click handler. The field is nulled first,
     * so refreshGrid receives the remaining two filters. If another screen is showing, only the
     * field changes, and the next card list picks it up in initViews.
     */
    public void clearCountry(View v) {
        setCountryInfo(null);
        if (currentFragment instanceof MyCardsFragment16) {
            MyCardsFragment16 fragment = (MyCardsFragment16) currentFragment;
            fragment.refreshGrid(countryInfo, rankInfo, cardTypeInfo);

            fragment.refreshCountry(null);
            fragment.refreshInfos();

        }
    }

    /**
     * Same steps as clearCountry, applied to the card type filter.
     */
    public void clearCardType(View v) {
        setCardTypeInfo(null);
        if (currentFragment instanceof MyCardsFragment16) {
            MyCardsFragment16 fragment = (MyCardsFragment16) currentFragment;
            fragment.refreshGrid(countryInfo, rankInfo, cardTypeInfo);

            fragment.refreshCardType(null);
            fragment.refreshInfos();
        }
    }

    /**
     * Same steps as clearCountry, applied to the rank filter.
     */
    public void clearRank(View v) {
        setRankInfo(null);
        if (currentFragment instanceof MyCardsFragment16) {
            MyCardsFragment16 fragment = (MyCardsFragment16) currentFragment;
            fragment.refreshGrid(countryInfo, rankInfo, cardTypeInfo);

            fragment.refreshRank(null);
            fragment.refreshInfos();
        }
    }

    public void setRankInfo(RankInfo16 rankInfo) {
        this.rankInfo = rankInfo;
    }

    public CountryInfo16 getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(CountryInfo16 countryInfo) {
        this.countryInfo = countryInfo;
    }

    public void setCardTypeInfo(CardTypeInfo16 cardTypeInfo) {
        this.cardTypeInfo = cardTypeInfo;
    }

    public void gotoMyCards(View v) {
        gotoMyCards();
    }

    /**
     * Starts the other main activity and finishes this one, so this activity is removed from the
     * back stack.
     */
    public void goto2018(View v) {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Every goto method follows the same order: set screen for onBackPressed, set the title,
     * create a fresh fragment, then swap it in. Because a new instance is created each time,
     * fragment view state is not kept between visits.
     */
    public void gotoMyCards() {
        screen = Screen.MY_CARDS;
        getSupportActionBar().setTitle(R.string.my_cards);
        currentFragment = new MyCardsFragment16();
        replaceFragment();
    }


    public void gotoCountries(View v) {
        gotoCountries();
    }

    private void gotoCountries() {
        screen = Screen.COUNTRIES;
        getSupportActionBar().setTitle(R.string.choose_country);
        currentFragment = new CountriesFragment16();
        replaceFragment();
    }

    public void gotoOpenPack(View v) {
        gotoOpenPack();
    }

    private void gotoOpenPack() {
        screen = Screen.COLLECTION;
        getSupportActionBar().setTitle(R.string.open_pack);
        currentFragment = new CollectionFragment16();
        replaceFragment();
    }


    public void gotoBestPack(View v) {
        gotoBestPack();
    }

    private void gotoBestPack() {
        screen = Screen.BEST_PACK;
        getSupportActionBar().setTitle(R.string.my_best_pack);
        currentFragment = new BestPackFragment16();
        replaceFragment();
    }

    public void gotoRanks(View v) {
        gotoRanks();
    }

    public void gotoCardTypes(View v) {
        gotoCardTypes();
    }

    private void gotoCardTypes() {
        screen = Screen.CARD_TYPES;
        getSupportActionBar().setTitle(R.string.choose_card_type);
        currentFragment = new CardTypesFragment16();
        replaceFragment();
    }

    private void gotoRanks() {
        screen = Screen.RANKS;
        getSupportActionBar().setTitle(R.string.choose_rank);
        currentFragment = new ChooseRankFragment16();
        replaceFragment();
    }

    /**
     * Does nothing once the activity is finishing. commitAllowingStateLoss lets the swap go
     * through even after the activity state has been saved, but that swap can be lost if the state
     * is later restored.
     */
    private void replaceFragment() {
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter16, R.anim.exit16, R.anim.pop_enter16, R.anim.pop_exit16);
            transaction.replace(R.id.fragment_container, currentFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves from a picker to the card list, and from any other non-pack screen to the
        // pack screen. Only on the pack screen does it fall through to the default, which closes
        // the activity.
        if (screen == Screen.COUNTRIES || screen == Screen.RANKS || screen == Screen.CARD_TYPES) {
            gotoMyCards();
        } else {
            if (screen != Screen.COLLECTION) {
                gotoOpenPack();
            } else {
                super.onBackPressed();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Tries the store app's market URI first. If no activity can handle it, the
        // ActivityNotFoundException triggers the web page for the same package instead.
        if (id == R.id.action_rate_this_app) {
            final String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }

            return true;
        }

        if (id == R.id.action_help) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_action_about);
            builder.setTitle(R.string.about_app_header);
            builder.setMessage(Html.fromHtml(getString(R.string.about_app)));

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            builder.create().show();
            return true;
        }

        if (id == R.id.action_stats) {
            PlayerService16 playerService = application.getAppManager16().getPlayerService();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_action_about);
            builder.setTitle(R.string.action_stats);
            // stats_info16 receives four values in this order: opened packs, players count, score,
            // best pack score. Reordering them requires changing the string resource to match.
            builder.setMessage(Html.fromHtml(String.format(getString(R.string.stats_info16),
                    playerService.getOpenedPackCount(), playerService.getPlayersCount(), playerService.getScore(), playerService.getBestPackScore())));

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.create().show();
            return true;
        }

        // google play
        if (id == R.id.action_achievements) {
            // Without sign-in, a dialog offers to start sign-in instead of opening the view.
            if (isSignedIn()) {
                showAchievements();
            } else {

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

    private void gotoNewGame() {
        // Users from Poland are sent to a different edition of the new game
        boolean fromPoland = isUserFromPoland();
        // Chooses one of two store package ids from the locale check, then opens it the same way
        // as the rate action, falling back to an https page.
        final String appPackageName = fromPoland ? "com.solvenix.dogefut19" :
                "com.obvatra.packopener19";

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void showGooglePlayConnectDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.sign_in_title);
        alertDialogBuilder.setMessage(R.string.sign_in);
        alertDialogBuilder.setPositiveButton(R.string.connect, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sign-in starts only on this explicit tap; the cancel button just closes the
                // dialog.
                beginUserInitiatedSignIn();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public RankInfo16 getRankInfo() {
        return rankInfo;
    }

    public boolean getShowPics() {
        return this.application.getShowPics();
    }

    public boolean getShowNames() {
        return this.application.getShowNames();
    }
}
