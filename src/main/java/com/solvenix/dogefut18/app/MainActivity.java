/*
 * Hosts the app's single-activity navigation. Menu items, hub button handlers and calls from
 * fragments all end in goto methods that run prepareForFragment and then replaceFragment, so each
 * feature is one fragment swapped into the fragment container while the fixed screens in SCREENS
 * are hidden. currentFragment mirrors what sits in the container, and two things read it:
 * onBackPressed, which maps each fragment type to its parent screen, and the click forwarders for
 * flip coin and trading. Coins and saved flags live in StateService, reached through the
 * application's AppManager, and the coins menu item is refreshed by hand after balance changes.
 * The activity also runs the roulette bet state machine itself and keeps separate card filter
 * sets, picked by whether My Cards was opened from the squad builder.
 */
package com.solvenix.dogefut18.app;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.cards.BestPackFragment;
import com.solvenix.dogefut18.cards.CardTypesFragment;
import com.solvenix.dogefut18.cards.ChooseFlagFragment;
import com.solvenix.dogefut18.cards.ChooseRankFragment;
import com.solvenix.dogefut18.cards.CollectionBookFragment;
import com.solvenix.dogefut18.cards.CollectionFragment;
import com.solvenix.dogefut18.cards.CountriesFragment;
import com.solvenix.dogefut18.cards.LatestCardsFragment;
import com.solvenix.dogefut18.cards.MultiSellFragment;
import com.solvenix.dogefut18.cards.MyCardsFragment;
import com.solvenix.dogefut18.cards.NewCollectionFragment;
import com.solvenix.dogefut18.cards.RecordsFragment;
import com.solvenix.dogefut18.cards.Top12Fragment;
import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.champions.ChampionsFragment;
import com.solvenix.dogefut18.codes.CodesUtils;
import com.solvenix.dogefut18.crash.CrashFragment;
import com.solvenix.dogefut18.dogemaster.ActiveTournamentsFragment;
import com.solvenix.dogefut18.dogemaster.FirebaseTournamentDao;
import com.solvenix.dogefut18.dogemaster.TournamentFragment;
import com.solvenix.dogefut18.dogemaster.TournamentTrophyFragment;
import com.solvenix.dogefut18.draw.DrawFragment;
import com.solvenix.dogefut18.flipcoin.FlipCoinFragment;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardType;
import com.solvenix.dogefut18.game.CardTypeInfo;
import com.solvenix.dogefut18.game.Club;
import com.solvenix.dogefut18.game.CountryInfo;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.game.League;
import com.solvenix.dogefut18.game.RankInfo;
import com.solvenix.dogefut18.inventory.InventoryFragment;
import com.solvenix.dogefut18.jackpot.MultiplayerGameActivity;
import com.solvenix.dogefut18.jackpotfirebase.FirebaseActivity;
import com.solvenix.dogefut18.market.MarketFragment;
import com.solvenix.dogefut18.market.MarketTradeFragment;
import com.solvenix.dogefut18.market.MySaleFragment;
import com.solvenix.dogefut18.match.MatchFragment;
import com.solvenix.dogefut18.match.MatchSquad;
import com.solvenix.dogefut18.minesweeper.MinesweeperBetFragment;
import com.solvenix.dogefut18.minesweeper.MinesweeperFragment;
import com.solvenix.dogefut18.missions.MissionFragment;
import com.solvenix.dogefut18.mycases.MyPacksFragment;
import com.solvenix.dogefut18.mycases.RewardDialogCreator;
import com.solvenix.dogefut18.roulette.Roulette;
import com.solvenix.dogefut18.roulette.RouletteViewer;
import com.solvenix.dogefut18.sbc.SBCFragment;
import com.solvenix.dogefut18.sbc.SquadBuilderChallange;
import com.solvenix.dogefut18.scratches.ScratchesFragment;
import com.solvenix.dogefut18.ships.BattleShipGameFragment;
import com.solvenix.dogefut18.ships.BattleShipsFragment;
import com.solvenix.dogefut18.squadbuilder.DraftFragment;
import com.solvenix.dogefut18.squadbuilder.DraftMenuFragment;
import com.solvenix.dogefut18.squadbuilder.DraftPrizeProgressFragment;
import com.solvenix.dogefut18.squadbuilder.SBCard;
import com.solvenix.dogefut18.squadbuilder.SquadBuilderFragment;
import com.solvenix.dogefut18.trades.TradeFragment;
import com.solvenix.dogefut18.upgrader.CardUpgraderFragment;
import com.solvenix.dogefut18.upgrader.UpgraderDrawFragment;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.solvenix.dogefut18.utils.DateUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.activity.MainActivity16;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Builds on MultiplayerGameActivity, which supplies mCurScreen, application, setupAdv,
 * setupBackground, the Google sign-in checks and the leaderboard and achievement dialogs used
 * here; switchToScreen is overridden below.
 */
public class MainActivity extends MultiplayerGameActivity {

    public static final boolean ADS_ENABLED = true;

	public static final int JACKPOT_VERSION = 2;

    public static final int TOURNAMENTS_VERSION = 97;

    public static final int FIRST_LATEST_CARD_ID = 51764;

    /**
     * Paid once for the first rating click and once for the first YouTube visit through
     * addSocialReward; the wasRated and wasYoutubeClicked flags stop repeat payments.
     */
    static final int REWARD_COINS = 10000;
	static final int REWARD_RATED = 10000;
    /**
     * Upper bound for one staged roulette bet; rouletteUpdateBet and rouletteMax clamp to it
     * before they check the balance.
     */
    static final int ROULETTE_LIMIT = 500000;

    /**
     * Credited by addDailyReward at most once per distinct day string from DateUtils.
     */
    private static final int DAILY_BONUS = 5000;

	/**
	 * Taken from the application object in onCreate and null before that, which is why
	 * updateCoinsMenuItem checks stateService before using it.
	 */
	private AppManager appManager;
	private StateService stateService;
	public FirebaseAnalytics firebaseAnalytics;
	private int soundId;
	private SoundPool soundPool;
	/**
	 * Id of the last tick stream, kept so startPlayingTick can stop it before playing again; null
	 * means there is nothing to stop.
	 */
	private Integer streamId;

	public InventoryCard upgraderItem;


	private MediaPlayer mediaPlayer;

	public SquadBuilderChallange sbcChallange;
	/**
	 * When non-null, a back press from SBCFragment clears it and reopens the top-level SBC list
	 * instead of going to the hub.
	 */
	public SquadBuilderChallange parentSBC;

	/**
	 * Read by onBackPressed to choose where MatchFragment returns: DRAFT goes to prize progress,
	 * SQUAD_BUILDER to the free builder, FUT_CHALLENGE to champions, and any other value to the
	 * tournament.
	 */
	public SimulationKind currentSimulationKind;

	public MatchSquad matchSquad;
	public MatchSquad matchSquad2;

	/**
	 * Set by replaceFragment and nulled by clearFragment and clearAllFragments; the back handler
	 * and the view-click forwarders rely on it matching the container's content.
	 */
	public Fragment currentFragment;

	private Menu menu;
	private Toolbar toolbar;


	/**
	 * Makes sure each listed card id is owned at least once: card 30000, every id from 20000 to
	 * 20010, then each id in the list below. An id already in the inventory is skipped, so ids
	 * that appear more than once, such as 30000 or 20000, never add a second copy.
	 */
	private void addCardsForDev() {
		if(appManager.getCardService().findCardByCardIdInInventory(30000) == null) {
            appManager.getCardService().addToInventory(30000);
        }
        for(int cardId = 20000; cardId <= 20010; cardId++) {
            if(appManager.getCardService().findCardByCardIdInInventory(cardId) == null) {
                appManager.getCardService().addToInventory(cardId);
            }
        }
        List<Integer> cardIdsToAdd = Arrays.asList(
                20000,
                20002,
                20001,
                20003,
                30685,
                30000,
                20006,
                20010,

                30686,
                31922,
                20008,
                31962,
                15960,
        30000,
        31933,
        15976,
                1827,
                1093,
                14879,
                5518,

                31885,
                16706

        );

        // A null result from the inventory lookup is the only thing that triggers an add, which
        // makes repeated runs add nothing new.
        for(Integer cardIdToAdd : cardIdsToAdd) {
            if(appManager.getCardService().findCardByCardIdInInventory(cardIdToAdd) == null) {
                appManager.getCardService().addToInventory(cardIdToAdd);
            }
        }
	}

    public void setSupportActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * One independent set of My Cards filter choices, where a null field or a false flag means
     * that filter is off. Separate instances let the standard grid, the squad builder picker, the
     * upgrader, trading and ships keep their own choices across visits.
     */
    public static class MyCardsFilters {
        public CardTypeInfo cardTypeInfo;
        public RankInfo rankInfo;
        public CountryInfo countryInfo;
        public String positionFilter;
        public League leagueFilter;
        public Club clubFilter;
        public boolean duplicatesOnlyFilterOn;
    }

    /**
     * Returns an empty prefix for the free squad builder (no challenge) or for a challenge without
     * a code, so squad slots saved through setSquadBuilderChoosenCard are keyed per challenge.
     */
    public String getSBCPrefix() {
        return sbcChallange == null || sbcChallange.code == null ? "" : sbcChallange.code;
    }

    private MyCardsFilters myCardStdFilters = new MyCardsFilters();
    private MyCardsFilters myCardsSquadBuilderFilters = new MyCardsFilters();
    public MyCardsFilters upgraderFilters = new MyCardsFilters();
    public MyCardsFilters tradeFilters = new MyCardsFilters();
    public MyCardsFilters shipsFilters = new MyCardsFilters();

    /**
     * Every filter getter and setter below goes through here, so the flag set by gotoMyCards
     * decides which set they touch; for example, after gotoMyCards(true, 3) a call to setRankInfo
     * changes only the squad builder set.
     */
    private MyCardsFilters getMyCardsCurrentFilters() {
        return isMyCardsInvokedBySquadBuilder() ? myCardsSquadBuilderFilters : myCardStdFilters;

    }

    /**
     * Together with currentSBCardIndex this is set only by gotoMyCards(boolean, Integer) and reset
     * by gotoMyCardsNoPopup; the no-argument gotoMyCards keeps both as they are.
     */
    private boolean myCardsInvokedBySquadBuilder = false;
    private Integer currentSBCardIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById, including the toolbar lookup that
		// follows.
		setContentView(R.layout.activity_multiplayer);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setupAdv();
        resetNextBonusValue();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        showToolbar();
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("Pack Opener 18");

        // Removes any fragments the fragment manager restored, so the activity starts from the
        // bare hub with currentFragment null.
        clearAllFragments();


		// appManager and stateService have to be assigned before addDailyReward, which reads and
		// writes the stored day.
		appManager = ((OpenPackApplication) getApplicationContext()).getAppManager();
		stateService = appManager.getStateService();

        rouletteViewer = new RouletteViewer(this);

        addDailyReward();
	}

    /**
     * Grants DAILY_BONUS when the stored day string is missing (first launch) or differs from
     * today's. The new day is saved before the coins are credited, so a second onCreate on the
     * same day finds the strings equal and pays nothing.
     */
    private void addDailyReward() {
        String lastDay = stateService.getLastDay();
        String today = DateUtils.getStrToday();
        Log.i("smok", "today:" + today);
        Log.i("smok", "last:" + lastDay);
        if(lastDay == null || !today.equals(lastDay)) {
            stateService.setLastDay(today);
            Toast.makeText(getApplicationContext(), getString(R.string.you_have_recived, ActivityUtils.formatPrice(DAILY_BONUS)), Toast.LENGTH_LONG).show();
            addCoins(DAILY_BONUS);
            // In onCreate the options menu usually does not exist yet, so this refresh may do
            // nothing; onCreateOptionsMenu writes the coins title once the menu is built.
            updateCoinsMenuItem();
        }
    }



    /**
     * Needs this.menu to be set, which is why onCreateOptionsMenu stores the menu before calling
     * this. The menu title offers the opposite mode of the one being applied.
     */
    public void turnNightMode(boolean isEnabled) {
        View background = findViewById(R.id.app_background);
        menu.findItem(R.id.action_night_mode).setTitle(isEnabled ? R.string.day_mode : R.string.night_mode);
        background.setBackgroundResource(isEnabled ? R.color.night_mode_color : R.color.white);
    }

    /**
     * Room 0 disables the novice button and room 2 disables the medium button; rooms 1 and 3 leave
     * both enabled. The argument is the room the player has just chosen or the one saved in
     * StateService.
     */
    private void showRoomButtons(int room) {
        boolean canUseNoviceRoom = room != 0;
        boolean canUseMediumRoom = room != 2;

        View noviceRoomButton = findViewById(R.id.button_novice_level);
        View mediumRoomButton = findViewById(R.id.button_medium_level);
        noviceRoomButton.setEnabled(canUseNoviceRoom);
        mediumRoomButton.setEnabled(canUseMediumRoom);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main18, menu);
        // Kept for later updates of the coins and night-mode items; turnNightMode and
        // updateCoinsMenuItem read this field, not the parameter.
        this.menu = menu;

        turnNightMode(stateService.isNightMode());

		updateCoinsMenuItem();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_multi_sell) {
            gotoMultiSell();
            return true;
        }


        if (id == R.id.action_night_mode) {
            boolean isNightMode = stateService.isNightMode();

            // The new mode is saved first and then applied to the background and the menu title.
            stateService.setNightMode(!isNightMode);

            turnNightMode(!isNightMode);
            return true;
        }


		if (id == R.id.action_rate_this_app) {

            // Only the first rating click pays the social reward; the store page opens every time.
            if(!stateService.wasRated()) {
                stateService.setWasRated();
                addSocialReward();
            }

			final String appPackageName = getPackageName();

			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
			}
			return true;
		}


		if (id == R.id.action_leaderboard) {
            // Leaderboards, achievements, best pack and records are reachable only with a Google
            // Play Games sign-in; otherwise the connect dialog is shown.
            if (isSignInToGoogleGame()) {
                showLeaderboards(R.string.leaderboard_best_top_12_players);
			} else {
				showGooglePlayConnectDialog();
			}
			return true;
		}

        if (id == R.id.action_achievements) {
            if (isSignInToGoogleGame()) {
                showAchievements();
            } else {
                showGooglePlayConnectDialog();
            }
            return true;
        }

        if (id == R.id.action_best_pack) {
            if (isSignInToGoogleGame()) {
                showLeaderboards(R.string.leaderboard_best_pack);
            } else {
                showGooglePlayConnectDialog();
            }
            return true;
        }

        if (id == R.id.action_records) {
            if (isSignInToGoogleGame()) {
                gotoRecords();
            } else {
                showGooglePlayConnectDialog();
            }
            return true;
        }

        if (id == R.id.action_redeem) {
            showRedeemDialog();
            return true;
        }

        if (id == R.id.action_help) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setIcon(R.drawable.ic_action_about);
            adb.setTitle(R.string.about_app_header);
            // Html.fromHtml renders the markup inside the string resource; the OK button only
            // closes the dialog.
            adb.setMessage(Html.fromHtml(getString(R.string.about_app)));

            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog ad = adb.create();
            ad.show();
            return true;
        }

        if (id == R.id.action_stats) {

            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setIcon(R.drawable.ic_action_about);
            adb.setTitle(R.string.action_stats);

            // The stats message fills four placeholders of stats_info: coins, distinct card ids
            // owned, total cards including duplicates, and packs opened, each formatted by
            // ActivityUtils.formatPrice.
            long coins = stateService.getCoins();
            stateService.getPlayedJackpotsWithCards();
            stateService.getBetCoinsWithCards();
            stateService.getWinCoinsWithCards();

            stateService.getPlayedJackpots();
            stateService.getBetCoins();
            stateService.getWinCoins();

            stateService.getPlayedRoulette();
            stateService.getRouletteBetCoins();
            stateService.getRouletteWinCoins();

            stateService.getPlayedFlipcoin();
            stateService.getFlipcoinBetCoins();
            stateService.getFlipcoinWinCoins();

            stateService.getPlayedCrash();
            stateService.getCrashBetCoins();
            stateService.getCrashWinCoins();

            int allCardsCount = appManager.getCardService().getAllCardsCount();
            int uniqueCardsCount = appManager.getCardService().getUniqueCardIds().size();
            int allOpenedPacks = stateService.getOpenedPackCount();
            String inventoryStatsInfo = String.format(getString(R.string.stats_info), ActivityUtils.formatPrice(coins), ActivityUtils.formatPrice(uniqueCardsCount), ActivityUtils.formatPrice(allCardsCount), ActivityUtils.formatPrice(allOpenedPacks));

            adb.setMessage(Html.fromHtml(inventoryStatsInfo));

            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog ad = adb.create();
            ad.show();
            return true;
        }

		return super.onOptionsItemSelected(item);
	}

    /**
     * Pays the social reward only on the first visit, then opens the channel, or a playlist
     * instead for users that isUserFromPoland matches.
     */
    private void goToYouTube() {
		if(!stateService.wasYoutubeClicked()) {
			stateService.setYoutubeClicked();
			addSocialReward();
		}

        String targetUrl = "https://www.youtube.com/channel/CHANNEL_ID_PLACEHOLDER";

        if(isUserFromPoland()) {
            targetUrl = "https://www.youtube.com/playlist?list=" + "PLAYLIST_ID_PLACEHOLDER";
        }


        Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(targetUrl));
            startActivity(webIntent);

    }


    /**
     * Credits REWARD_COINS, tells the player with a toast and refreshes the menu title, since
     * addCoins alone leaves the title unchanged.
     */
    private void addSocialReward() {
        Toast.makeText(getApplicationContext(), getString(R.string.you_have_recived, ActivityUtils.formatPrice(REWARD_COINS)), Toast.LENGTH_LONG).show();
        addCoins(REWARD_COINS);
        updateCoinsMenuItem();
    }

	/* ACTIVITY LIFECYCLE METHODS */

	@Override
    public void onPause() {
        // Stops media playback and disconnects the tournament connection each time the activity
        // leaves the foreground.
        stopPlaying();

        firebaseTournamentDao.disconnect();

        super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // onPause has normally run stopPlaying already; the repeat call does nothing because
        // mediaPlayer is null by then.
        stopPlaying();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar may have been hidden by the squad builder, draft or match screens, so it is
        // shown again whenever the activity resumes.
        if(toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Stops and releases the player and drops the reference, so later calls are no-ops until a new
	 * player is assigned.
	 */
	public void stopPlaying() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * startPlaying must have run first, because soundPool and soundId are only created there. The
	 * previous tick is stopped so ticks never overlap, and nothing plays when sound is off in
	 * StateService.
	 */
	public void startPlayingTick() {
		if (streamId != null) {
			soundPool.stop(streamId);
		}
		if (stateService.isSoundOn()) {
			// Plays at full volume on both channels, priority 0, no repeat, normal rate; the
			// returned id is kept so the next tick can stop it.
			streamId = soundPool.play(soundId, 1, 1, 0, 0, 1f);
		}
	}

	/**
	 * Each call releases the previous pool and builds a new one of up to 5 streams. streamId is
	 * reset so that startPlayingTick never stops an id from an earlier pool.
	 */
	public void startPlaying() {
		// ------- Sound player ---------
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		streamId = null;
		soundId = soundPool.load(getBaseContext(), R.raw.case_tick, 1);
		soundPool.setLoop(soundId, 0);
		// ------- End Sound player -----
	}

	public Random rand = new Random();

	public int nextBonus;

	public void resetNextBonusValue() {
		// nextInt(10) gives 0 to 9, so nextBonus always lands between 50 and 59 inclusive.
		nextBonus = rand.nextInt(10) + 50;
	}

    /**
     * Changes only the stored balance; callers that need the menu title updated follow with
     * updateCoinsMenuItem.
     */
    public void addCoins(int coins) {
        stateService.addCoins(coins);
    }

	/**
	 * Writes the balance, formatted by ActivityUtils.formatPrice and followed by " SC", into the
	 * coins menu item. It quietly does nothing before onCreate has set stateService or before the
	 * menu exists.
	 */
	public void updateCoinsMenuItem() {
        if(stateService != null) {
            long coins = stateService.getCoins();

            if (menu != null) {
                MenuItem item = menu.findItem(R.id.action_coins);
                if (item != null) {
                    item.setTitle(ActivityUtils.formatPrice(coins) + " SC");
                }
            }
        }

	}

    /**
     * Positive values count as winnings and others as stakes, with the sign removed. For example,
     * -500 records 500 as bet coins and lowers the balance by 500, while +800 records 800 as won
     * coins and raises the balance by 800; zero records a zero stake.
     */
    public void addCoinsWithStatistic(int value) {
        if(value > 0) {
            stateService.addWinCoins(value);
        } else {
            stateService.addBetCoins(-value);
        }

        stateService.addCoins(value);
    }

    /**
     * Each room handler refreshes the button states for the chosen room and then saves it, so the
     * next visit to the jackpot menu restores the same state through switchToScreen.
     */
    public void onClickLevelHard(View view) {
        showRoomButtons(1);
        stateService.setRoom(1);
	}

	public void onClickNoviceRoom(View view) {
        showRoomButtons(0);
        stateService.setRoom(0);
	}

	public void onClickMediumRoom(View view) {
        showRoomButtons(2);
        stateService.setRoom(2);
    }

    public void onClickNoEasyRoom(View view) {
        showRoomButtons(3);
        stateService.setRoom(3);
    }

    public void showWatchVideoDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setIcon(R.drawable.ic_action_about);
        adb.setTitle(R.string.would_you_like_to_watch_video);
        adb.setMessage(R.string.watching_video_text);

        adb.setPositiveButton("10 000 SC", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Only the negative button closes the dialog explicitly.
        adb.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        AlertDialog ad = adb.create();

        ad.show();
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		// The draft screen keeps the toolbar hidden; every other back press shows it again.
		if(!(currentFragment instanceof DraftFragment)) {
			showToolbar();
		}

		if (mCurScreen == R.id.fragment_container) {


			// A squad builder opened for a challenge returns to the list that challenge came from:
			// knockout to active tournaments, champions to the champions screen, battle ship to
			// ships, and anything else to the SBC list.
			if(currentFragment instanceof  SquadBuilderFragment && sbcChallange != null) {
				if(sbcChallange.isKnockoutChallange()) {
                    replaceFragment(new ActiveTournamentsFragment());
				} else if(sbcChallange.isFutChampionsChallenge()) {
                    replaceFragment(new ChampionsFragment());
                } else if(sbcChallange.isBattleShip()) {
                    replaceFragment(new BattleShipsFragment());
                } else{
					replaceFragment(new SBCFragment());
				}
			} else if(currentFragment instanceof  BattleShipsFragment) {
			    // Leaves the container entirely and shows the casino screen with no fragment in
			    // it.
			    switchToScreen(R.id.screen_casino);
			    clearFragment();
            } else if(currentFragment instanceof BattleShipGameFragment) {
			    replaceFragment(new BattleShipsFragment());
            } else if(currentFragment instanceof ChooseFlagFragment) {
                replaceFragment(new ActiveTournamentsFragment());
			} else if(currentFragment instanceof LatestCardsFragment) {
                replaceFragment(new DraftMenuFragment());
            } else if(currentFragment instanceof TournamentTrophyFragment) {
				replaceFragment(new ActiveTournamentsFragment());
			} else if(currentFragment instanceof TournamentFragment) {
				replaceFragment(new ActiveTournamentsFragment());
			} else if(currentFragment instanceof ScratchesFragment) {
				replaceFragment(new InventoryFragment());
			} else if (currentFragment instanceof CollectionFragment) {
				CollectionFragment collectionFragment = (CollectionFragment) currentFragment;
				// While the collection screen says it cannot be left, the back press is swallowed
				// and nothing happens.
				if (collectionFragment.getCanBeBackPressed()) {
					if (collectionFragment.isMyPack()) {
						replaceFragment(new MyPacksFragment());
					} else {
						replaceFragment(new InventoryFragment());
					}

				}
			} else if (currentFragment instanceof NewCollectionFragment) {
                NewCollectionFragment collectionFragment = (NewCollectionFragment) currentFragment;
                if (collectionFragment.getCanBeBackPressed()) {
                    if (collectionFragment.isMyPack()) {
                        replaceFragment(new MyPacksFragment());
                    } else {
                        replaceFragment(new InventoryFragment());
                    }

                }
            } else if (currentFragment instanceof MinesweeperFragment) {
				updateCoinsMenuItem();
                replaceFragment(new MinesweeperBetFragment());
            } else if (currentFragment instanceof DrawFragment) {
				if (((DrawFragment) currentFragment).getCanBeBackPressed()) {
					// myCaseId is non-null only when the draw was started from My Packs, so the
					// back press returns there; otherwise it goes to the inventory.
					if (myCaseId != null) {
						replaceFragment(new MyPacksFragment());
					} else {
						replaceFragment(new InventoryFragment());
					}
				}
			} else if (currentFragment instanceof UpgraderDrawFragment) {
				replaceFragment(new CardUpgraderFragment());
            } else if (currentFragment instanceof CountriesFragment || currentFragment instanceof ChooseRankFragment || currentFragment instanceof CardTypesFragment) {
                // The pickers return through the no-argument gotoMyCards, which keeps the
                // squad-builder flag and slot index, so a picker opened from the squad builder
                // still edits that builder's filter set.
                gotoMyCards();
            } else if(currentFragment instanceof MyCardsFragment && myCardsInvokedBySquadBuilder) {
                // sbcChallange is passed back unchanged, so the builder reopens on the same
                // challenge it came from.
                gotoSquadBuilder(sbcChallange);
            } else if(currentFragment instanceof SBCFragment && parentSBC != null) {
                // parentSBC is cleared before the SBC list opens, so the next back press from that
                // list goes to the hub.
                parentSBC = null;
                gotoSBC();
            } else if(currentFragment instanceof MarketFragment || currentFragment instanceof MySaleFragment) {
                gotoMarketAndTrade(null);
            } else if(currentFragment instanceof DraftFragment) {
				// Read-only drafts, such as the team of the week opened by onClickTOTW, go back to
				// the hub; editable drafts go back to the draft menu.
				if(((DraftFragment) currentFragment).isReadOnly()) {
					gotoMainScreen();
				} else {
					gotoDraftMenu();
				}
            } else if(currentFragment instanceof DraftPrizeProgressFragment){
				gotoDraftMenu();
			} else if(currentFragment instanceof MatchFragment){
				if(currentSimulationKind == SimulationKind.DRAFT) {
					gotoDraftPrizeProgress();
				} else if(currentSimulationKind == SimulationKind.SQUAD_BUILDER) {
					// Passing null leaves the challenge unset, so the match returns to the free
					// squad builder.
					gotoSquadBuilder(null);
				} else if(currentSimulationKind == SimulationKind.FUT_CHALLENGE) {
                    gotoDogeChampions();
                }
				else {
					gotoTournament();
				}
			} else {
                gotoMainScreen();
            }
		} else {
			super.onBackPressed();
		}
	}

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the toolbar, makes the hub the only visible screen, refreshes coins and empties the
     * container, leaving currentFragment null.
     */
    public void gotoMainScreen() {
		showToolbar();
        switchToScreen(R.id.screen_main);
        updateCoinsMenuItem();
        clearFragment();
    }

    /**
     * getFragments can return null or hold null entries, hence both checks.
     * commitAllowingStateLoss lets the removal run even after the activity state has been saved.
     */
    public void clearAllFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                }
            }
        }

        currentFragment = null;
    }


    /**
     * Removes whatever sits in the container and nulls currentFragment, so forwarders and the back
     * handler no longer see a fragment.
     */
    public void clearFragment() {

        Fragment fragmentToRemove = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if(fragmentToRemove != null) {
            getSupportFragmentManager().beginTransaction().remove(fragmentToRemove).commitAllowingStateLoss();
        }

        currentFragment = null;
    }

	/**
	 * Switches the color buttons, bet amount buttons and the roll button together;
	 * startDrawRoulette turns them off for the spin and setRouletteStateRoll turns them back on.
	 */
	public void enableChooseColorButtons(boolean enabled) {
		findViewById(R.id.choose_green_button).setEnabled(enabled);
		findViewById(R.id.choose_black_button).setEnabled(enabled);
		findViewById(R.id.choose_red_button).setEnabled(enabled);

		findViewById(R.id.roulette_add_10).setEnabled(enabled);
		findViewById(R.id.roulette_add_100).setEnabled(enabled);
		findViewById(R.id.roulette_add_1000).setEnabled(enabled);
		findViewById(R.id.roulette_add_10000).setEnabled(enabled);
		findViewById(R.id.roulette_add_clear).setEnabled(enabled);
        findViewById(R.id.roulette_add_last).setEnabled(enabled);
		findViewById(R.id.roulette_add_x2).setEnabled(enabled);
		findViewById(R.id.roulette_add_1on2).setEnabled(enabled);
		findViewById(R.id.roll_button).setEnabled(enabled);
	}

	public RouletteViewer rouletteViewer;

    /**
     * Read when an InventoryFragment is created; gotoPacks and onClickScratchcards set it first,
     * while gotoInventory reuses whatever value was set last.
     */
    public InventoryFragment.InventoryState inventoryState = InventoryFragment.InventoryState.PACKS;

	/**
	 * Card lists for the two sides of a trade; startTrade replaces both with new empty lists
	 * before opening the trade screen.
	 */
	public List<InventoryCard> tradeItems = new ArrayList<InventoryCard>();
	public List<InventoryCard> tradeItemsSecondTrader = new ArrayList<InventoryCard>();

	private Case mCase;

	public CardTypeInfo getCardTypeInfo() {
		return getMyCardsCurrentFilters().cardTypeInfo;
	}

	public RankInfo getRankInfo() {
		return getMyCardsCurrentFilters().rankInfo;
	}

	public String getPositionFilter() {
		return getMyCardsCurrentFilters().positionFilter;
	}

	public League getLeagueFilter() {
		return getMyCardsCurrentFilters().leagueFilter;
	}

	public Club getClubFilter() {
		return getMyCardsCurrentFilters().clubFilter;
	}

    public boolean getDuplicatesOnlyFilter() {
        return getMyCardsCurrentFilters().duplicatesOnlyFilterOn;
    }


	private Roulette roulette = new Roulette();

    /**
     * READY accepts bets and starts a spin, ROLLING ignores roll presses, and ROLLED waits for the
     * OK press that resets the table.
     */
    private enum RouletteState {
        READY,
        ROLLING,
        ROLLED

    }



    /**
     * Amount staged by the add, halve, double, clear and max buttons; it only becomes a color bet
     * when a color button is pressed.
     */
    private int rouletteBet = 100;

    /**
     * At most one of these is non-zero, because each color button passes zero for the other two
     * colors.
     */
    private int greenBet = 0;
    private int blackBet = 0;
    private int redBet = 0;
    private RouletteState rouletteState = RouletteState.READY;

    /**
     * Turns the roll button into an enabled OK button while the color buttons stay disabled; the
     * next press goes through the ROLLED branch of startDrawRoulette.
     */
    public void setRouletteStateRolled() {
        Button rollButton = (Button) findViewById(R.id.roll_button);
        rollButton.setText("OK");

        rollButton.setEnabled(true);

        rouletteState = RouletteState.ROLLED;
    }

    /**
     * Clears all three color bets without animation and re-enables the bet buttons, returning the
     * table to READY.
     */
    public void setRouletteStateRoll() {
        Button rollButton = (Button) findViewById(R.id.roll_button);
        enableChooseColorButtons(true);
        updateBets(0,0,0,false);
        rouletteState = RouletteState.READY;
        rollButton.setText(R.string.roll);
    }

    /**
     * Presses during a spin are ignored, and a press after a finished spin only resets the table;
     * a new spin starts only from READY with some color bet placed.
     */
    public void startDrawRoulette(View view) {
        if(rouletteState == RouletteState.ROLLING) {
            return;
        } else if(rouletteState == RouletteState.ROLLED) {
            setRouletteStateRoll();
            return;
        }


        if(blackBet == 0 && redBet == 0 && greenBet == 0) {
            Toast.makeText(getApplicationContext(), R.string.choose_color, Toast.LENGTH_SHORT).show();
            return;
        }

        rouletteState = RouletteState.ROLLING;

        Button rollButton = (Button) findViewById(R.id.roll_button);
        rollButton.setText(R.string.wait);

        enableChooseColorButtons(false);

		// The viewer receives the current bets and the shared roulette object; no coins are moved
		// here.
		rouletteViewer.startDrawRoulette(roulette, redBet, greenBet, blackBet);
	}

	public void rouletteAdd10(View view) {
		rouletteAddBet(10);
	}

	public void rouletteAdd100(View view) {
		rouletteAddBet(100);
	}

	public void rouletteAdd1000(View view) {
		rouletteAddBet(1000);
	}

	public void rouletteAdd10000(View view) {
		rouletteAddBet(10000);
	}

	/**
	 * rouletteBet never exceeds ROULETTE_LIMIT before the add, so adding at most 10,000 stays well
	 * inside int range; the sum is then clamped by rouletteUpdateBet.
	 */
	private void rouletteAddBet(int value) {
		rouletteBet += value;
		rouletteUpdateBet();
	}

	/**
	 * Clamps the staged bet to the limit first and then to the balance, with a toast for each
	 * clamp. For example, 600,000 with 300,000 coins becomes 500,000 and then 300,000; a negative
	 * balance gives 0.
	 */
	private void rouletteUpdateBet() {
		if (rouletteBet > ROULETTE_LIMIT) {
			Toast.makeText(getApplicationContext(), getString(R.string.limit) + " " + ROULETTE_LIMIT, Toast.LENGTH_SHORT).show();
			rouletteBet = ROULETTE_LIMIT;
		}

		if(rouletteBet > stateService.getCoins()) {
            Toast.makeText(getApplicationContext(), getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
            // The cast is safe in range because this branch runs only when the balance is below
            // the bet, which is already at most 500,000.
            rouletteBet = (int) stateService.getCoins();

            if(rouletteBet < 0) {
                rouletteBet = 0;
            }
        }

		TextView betView = (TextView) findViewById(R.id.roulette_bet);
		betView.setText(String.valueOf(rouletteBet));
	}

	public void rouletteClear(View view) {
		rouletteBet = 0;
		rouletteUpdateBet();
	}

    /**
     * Stages the whole balance or the limit, whichever is smaller, never below 0;
     * rouletteUpdateBet then shows the value.
     */
    public void rouletteMax(View view) {
        long coins = stateService.getCoins();

        if(ROULETTE_LIMIT > coins) {
            rouletteBet = (int) coins;
        } else {
            rouletteBet = ROULETTE_LIMIT;
        }

        if(rouletteBet < 0) {
            rouletteBet = 0;
        }

        rouletteUpdateBet();
    }

	public void roulette1on2(View view) {
		// Integer division rounds down, so 101 becomes 50 and 1 becomes 0.
		rouletteBet /= 2;
		rouletteUpdateBet();
	}

	public void roulettex2(View view) {
		// Doubling 300,000 gives 600,000, which rouletteUpdateBet then cuts back to 500,000 or to
		// the balance.
		rouletteBet *= 2;
		rouletteUpdateBet();
	}

	/**
	 * The staged amount is clamped first, so the color bet never exceeds the limit or the balance,
	 * and the other two colors are reset to 0.
	 */
	public void rouletteBetRed(View view) {
		rouletteUpdateBet();
		updateBets(rouletteBet, 0, 0,true);
	}

	public void rouletteBetGreen(View view) {
		rouletteUpdateBet();
		updateBets( 0, rouletteBet, 0, true);
	}

	public void rouletteBetBlack(View view) {
		rouletteUpdateBet();
		updateBets( 0, 0, rouletteBet, true);
	}

	/**
	 * Only colors whose value changes are touched. With animate the text counts from the old bet
	 * to the new one; without it the text is set at once and turned black.
	 */
	public void updateBets( int red, int green, int black, boolean animate) {

			if (redBet != red) {
				TextView redBetTextView = (TextView) findViewById(R.id.redBet);
				if (animate) {
					animateValue(redBet, red, redBetTextView);
				} else {
					redBetTextView.setText(String.valueOf(red));
					redBetTextView.setTextColor(getResources().getColor(R.color.black));
				}

				// The field is updated only after animateValue has used the old value as its
				// starting point.
				redBet = red;
			}


			if (greenBet != green) {
				TextView greenBetTextView = (TextView) findViewById(R.id.greenBet);
				if (animate) {
					animateValue(greenBet, green, greenBetTextView);
				} else {
					greenBetTextView.setText(String.valueOf(green));
					greenBetTextView.setTextColor(getResources().getColor(R.color.black));
				}

				greenBet = green;
			}

			if (blackBet != black) {
				TextView blackBetTextView = (TextView) findViewById(R.id.blackBet);
				if (animate) {
					animateValue(blackBet, black, blackBetTextView);
				} else {
					blackBetTextView.setText(String.valueOf(black));
					blackBetTextView.setTextColor(getResources().getColor(R.color.black));
				}

				blackBet = black;
			}
	}

	/**
	 * The balance ends up changed by amount: for example, bet 100 and amount 200 give a net +200
	 * and record 100 bet and 300 won, while amount -100 gives a net -100 and records no win.
	 */
	public void addRouletteCoins(int bet, int amount) {
        if(bet > 0) {
            stateService.addRouletteBetCoins(bet);
        }
        if(amount > 0) {
            stateService.addRouletteWinCoins(amount + bet);
        }
        stateService.addCoins(-bet);
        updateCoinsMenuItem();
		stateService.addCoins(bet + amount);
	}




	/**
	 * Public bomb count and stake that the minesweeper screens share through the activity; they
	 * start at 1 bomb and 100 coins.
	 */
	public int howManyBombs = 1;
	public int minesweeperStake = 100;

	public void flipcoinAdd10(View view) {
		flipcoinAddBet(10);
	}

	public void flipcoinAdd100(View view) {
		flipcoinAddBet(100);
	}

	public void flipcoinAdd1000(View view) {
		flipcoinAddBet(1000);
	}

	public void flipcoinAdd10000(View view) {
		flipcoinAddBet(10000);
	}

	/**
	 * Every flip-coin handler forwards the click only when FlipCoinFragment is the current
	 * fragment; with any other fragment the click is dropped.
	 */
	private void flipcoinAddBet(int value) {
        if(currentFragment instanceof FlipCoinFragment) {
            FlipCoinFragment fragment = (FlipCoinFragment) currentFragment;
            fragment.flipcoinAddBet(value);
        }
	}

	public void flipcoinClear(View view) {
        if(currentFragment instanceof FlipCoinFragment) {
            FlipCoinFragment fragment = (FlipCoinFragment) currentFragment;
            fragment.flipcoinClear();
        }
	}

    public void flipcoinMax(View view) {
        if(currentFragment instanceof FlipCoinFragment) {
            FlipCoinFragment fragment = (FlipCoinFragment) currentFragment;
            fragment.flipcoinMax();
        }
    }

	public void flipcoin1on2(View view) {
        if(currentFragment instanceof FlipCoinFragment) {
            FlipCoinFragment fragment = (FlipCoinFragment) currentFragment;
            fragment.flipcoin1on2();
        }
	}

	public void flipcoinx2(View view) {
        if(currentFragment instanceof FlipCoinFragment) {
            FlipCoinFragment fragment = (FlipCoinFragment) currentFragment;
            fragment.flipcoinx2();
        }
	}

	public void flipcoinBetDoge(View view) {
        if(currentFragment instanceof FlipCoinFragment) {
            FlipCoinFragment fragment = (FlipCoinFragment) currentFragment;
            fragment.flipcoinBetDoge();
        }
	}

	public void flipcoinBetCat(View view) {
        if(currentFragment instanceof FlipCoinFragment) {
            FlipCoinFragment fragment = (FlipCoinFragment) currentFragment;
            fragment.flipcoinBetCat();
        }
	}

	public void startDrawFlipcoin(View view) {
        if(currentFragment instanceof FlipCoinFragment) {
            FlipCoinFragment fragment = (FlipCoinFragment) currentFragment;
            fragment.startDrawFlipcoin();
        }
	}

	/**
	 * Counts the text from start to end over 700 ms, writing each intermediate integer as it goes.
	 */
	public void animateValue(int start, int end, final TextView view) {
		ValueAnimator animator = new ValueAnimator();
		animator.setObjectValues(start, end);
		animator.setDuration(700);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setText("" + ((int) animation.getAnimatedValue()));
			}
		});
		animator.start();
	}

	public StateService getStateService() {
		return stateService;
	}

    /**
     * Does nothing once the activity is finishing. currentFragment is set before the commit, so
     * code running right after this call already sees the new fragment even though the transaction
     * is applied later.
     */
    private void replaceFragment(Fragment fragment) {
        if(!isFinishing()) {
            currentFragment = fragment;

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The enter and exit animations play on replace, and the pop pair plays if the
            // transaction is ever popped from the back stack.
            ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);

            ft.replace(R.id.fragment_container, currentFragment);
            ft.commitAllowingStateLoss();
        }
    }

	@Override
	public void switchToScreen(int screenId) {

		if (mCurScreen == R.id.fragment_container) {
            clearFragment();
		}

		if (screenId == R.id.screen_jackpot_menu) {
            showRoomButtons(stateService.getRoom());
		}

		setScreensVisibility(screenId);
		mCurScreen = screenId;

		showInvitationIfNeeded();
	}

	/**
	 * Shows exactly the requested screen and hides every other entry of SCREENS; with a null id
	 * all of them are hidden, and ids missing from the layout are skipped.
	 */
	private void setScreensVisibility(Integer screenId) {
		for (int id : SCREENS) {
			View screen = findViewById(id);
			if (screen != null) {
				screen.setVisibility((screenId != null && screenId == id) ? View.VISIBLE : View.GONE);
			}
		}

	}

	/**
	 * The container is in this list, so switching to any other screen hides it as well as the
	 * fixed screens.
	 */
	static final int[] SCREENS = { R.id.screen_game, R.id.screen_main, R.id.screen_wait, R.id.screen_jackpot_menu, R.id.screen_roulette,
        R.id.screen_bot_levels, R.id.fragment_container, R.id.screen_casino};

	public void showFragmentContainer() {
		findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
	}

	public void onClickPacks(View view) {
		gotoPacks();
	}

	/**
	 * The state is set before the fragment is created so InventoryFragment can read PACKS.
	 */
	public void gotoPacks() {
		inventoryState = InventoryFragment.InventoryState.PACKS;


		prepareForFragment();
		replaceFragment(new InventoryFragment());
	}

	public void onClickMyPacks(View view) {
		gotoMyPacks();
	}

	public void gotoMyPacks() {
		prepareForFragment();
		replaceFragment(new MyPacksFragment());
	}

	public void onClickSquadBuilder(View view) {
		gotoSquadBuilder(null);
	}

	public void onClickMenuDraft(View view) {
		gotoDraftMenu();
	}

	public void onClickSimulation(View view) {
		if (view != null) {
			// The hub's button: the match screen plays the free squad builder's squad.
			matchSquad = null;
		}
		// Reached from the hub button and from code that calls it with a null view, which keeps
		// matchSquad; both paths need a Google sign-in.
		if(isSignInToGoogleGame()) {
			gotoSimulation();
		} else {
			showGooglePlayConnectDialog();
		}
	}

	public void gotoSimulation() {
		// The match screen hides the toolbar; onBackPressed and onResume show it again.
		toolbar.setVisibility(View.GONE);
		prepareForFragment();
		replaceFragment(new MatchFragment());
	}

	public void gotoSquadBuilder(SquadBuilderChallange challange) {
        // null opens the free squad builder, whose prefix from getSBCPrefix is empty; a challenge
        // keys the saved squad by its code.
        sbcChallange = challange;
		toolbar.setVisibility(View.GONE);
		prepareForFragment();
		replaceFragment(new SquadBuilderFragment());
	}

	/**
	 * Cards picked for the battle ship game and their squad slots, shared between the ship
	 * fragments through the activity.
	 */
	public List<InventoryCard> battleShipItems = new ArrayList<>();
    public Map<Integer, SBCard> battleShipItemsPositions = new HashMap<>();

	/**
	 * Opens a draft from a given card id list and formation string; onClickTOTW uses it with
	 * readOnly true.
	 */
	public void gotoDraft(boolean readOnly, List<Integer> cards, String positions) {
		toolbar.setVisibility(View.GONE);
		prepareForFragment();
		DraftFragment draftFragment = new DraftFragment();
		draftFragment.init(readOnly, cards, positions);

		replaceFragment(draftFragment);
	}

	/**
	 * Reopens the player's saved draft squad and formation in editable mode.
	 */
	public void gotoDraft() {
		toolbar.setVisibility(View.GONE);
		prepareForFragment();
		DraftFragment draftFragment = new DraftFragment();
        draftFragment.init(false, stateService.getDraftSquad(), stateService.getDraftSquadFormation());

		replaceFragment(draftFragment);
	}

	/**
	 * The draft screens hide the toolbar, so it is shown again after the menu fragment is put in
	 * place.
	 */
	public void gotoDraftMenu() {
		prepareForFragment();
		replaceFragment(new DraftMenuFragment());

		showToolbar();
	}



	public void onClickMultiSell(View view) {
		gotoMultiSell();
	}

	public void onClickScratchcards(View view) {
		onClickScratchcards();
	}

    public void onClickFutChampions(View view) {
        gotoDogeChampions();
    }

    public void gotoDogeChampions() {
        prepareForFragment();
        replaceFragment(new ChampionsFragment());
    }

    public void onClickScratchcards() {
		inventoryState = InventoryFragment.InventoryState.SCRATCHES;
		prepareForFragment();
		replaceFragment(new InventoryFragment());
	}

	public void onClickInventory(View view) {
		gotoInventory();
	}

    public void onClickCrash(View view) {
        gotoCrash();
    }


    public void gotoCrash() {
        prepareForFragment();
        replaceFragment(new CrashFragment());
    }

	/**
	 * Opens the inventory in whatever mode inventoryState holds and turns on the skins flag the
	 * first time the inventory is visited.
	 */
	public void gotoInventory() {
        prepareForFragment();
		replaceFragment(new InventoryFragment());

        if(!stateService.isCanUseSkins()) {
            stateService.setCanUseSkins(true);
        }
	}

	/**
	 * Starts every trade with two new empty lists rather than clearing the old ones.
	 */
	public void startTrade(View view) {

		tradeItems = new ArrayList<>();
		tradeItemsSecondTrader = new ArrayList<>();

		gotoTrade();
	}

	public void gotoTrade() {
		prepareForFragment();
		replaceFragment(new TradeFragment());
	}

	public void gotoScratches() {
		prepareForFragment();
		replaceFragment(new ScratchesFragment());
	}

	/**
	 * Every goto method calls this before replaceFragment. The order matters: switchToScreen
	 * empties the container and nulls currentFragment, so calling it after replaceFragment would
	 * remove the fragment just set.
	 */
	private void prepareForFragment() {
        setupBackground();
		showFragmentContainer();
		switchToScreen(R.id.fragment_container);
	}

	public void onClickFlipCoin(View view) {
		prepareForFragment();
		replaceFragment(new FlipCoinFragment());
    }

	public Case getCase() {
		return mCase;
	}

	public void setCase(Case mCase) {
		this.mCase = mCase;
	}

    /**
     * The trade handlers forward clicks only while TradeFragment is the current fragment.
     */
    public void sendTradeProposal(View view) {
        if(currentFragment instanceof TradeFragment) {
            TradeFragment tradeFragment = (TradeFragment) currentFragment;
            tradeFragment.sendProposal();
        }
    }

    public void acceptTradeProposal(View view) {
        if(currentFragment instanceof TradeFragment) {
            TradeFragment tradeFragment = (TradeFragment) currentFragment;
            tradeFragment.acceptTradeProposal();
        }
    }

    public void rejectTradeProposal(View view) {
        if(currentFragment instanceof TradeFragment) {
            TradeFragment tradeFragment = (TradeFragment) currentFragment;
            tradeFragment.rejectTradeProposal();
        }
    }

    public void addSkins(View view) {
        if(currentFragment instanceof TradeFragment) {
            TradeFragment tradeFragment = (TradeFragment) currentFragment;
            tradeFragment.showItemSelection();
        }
    }

    /**
     * The same button serves trading and the battle ship selection screen; with any other fragment
     * the click is dropped.
     */
    public void addSelectedSkins(View view) {
        if(currentFragment instanceof TradeFragment) {
            TradeFragment tradeFragment = (TradeFragment) currentFragment;
            tradeFragment.showTradeScreen();
        } else if(currentFragment instanceof BattleShipsFragment) {
            BattleShipsFragment battleShipsFragment = (BattleShipsFragment) currentFragment;
            battleShipsFragment.showMainScreen();
        }
    }

    public void secondTraderDisconnectedFromRoom() {
        if(currentFragment instanceof TradeFragment) {
            TradeFragment tradeFragment = (TradeFragment) currentFragment;
            tradeFragment.secondTraderDisconnectedFromRoom();
        }
    }


    public static Intent newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public AppManager getAppManager() {
        return appManager;
    }

    /**
     * Option 0 sends a trade invitation and any other choice shows received invitations; both
     * handlers are called with a null view.
     */
    public void showExchangeDialog(View view) {
        CharSequence options[] = new CharSequence[] {getString(R.string.invite_to_exchange), getString(R.string.see_invitations)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.exchange_cards);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0) {
                    onClickInvatePlayerToTrade(null);
                } else {
                    onClickSeeInvitation(null);
                }

            }
        });
        builder.create().show();

    }

    /**
     * Each leaderboard helper opens one board when signed in to Google Play Games and otherwise
     * asks the player to connect.
     */
    public void showBestPackLeaderboard() {
        if (isSignInToGoogleGame()) {
            showLeaderboards(R.string.leaderboard_best_pack);
        } else {
            showGooglePlayConnectDialog();
        }
    }

    public void showTop12Leaderboard() {
        if (isSignInToGoogleGame()) {
            showLeaderboards(R.string.leaderboard_best_top_12_players);
        } else {
            showGooglePlayConnectDialog();
        }
    }

    public void showBestSquadLeaderboard() {
        if (isSignInToGoogleGame()) {
            showLeaderboards(R.string.leaderboard_best_squad);
        } else {
            showGooglePlayConnectDialog();
        }
    }

	public void showBestDraftLeaderboard() {
		if (isSignInToGoogleGame()) {
			showLeaderboards(R.string.leaderboard_best_draft);
		} else {
			showGooglePlayConnectDialog();
		}
	}


    public void showBestSquadWithoutLegendsLeaderboard() {
        if (isSignInToGoogleGame()) {
            showLeaderboards(R.string.leaderboard_best_squad_no_icons);
        } else {
            showGooglePlayConnectDialog();
        }
    }

    public boolean getShowNames18() {
        return application.getShowNames18();
    }

    public boolean getShowPics() {
        return application.getShowPics();
    }

    /**
     * Opens the card jackpot activity and finishes this one, so back from there does not return
     * here.
     */
    public void gotoJackpotWithSkins(View view) {
        if(!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
        } else {
            startActivity(new Intent(getBaseContext(), FirebaseActivity.class));
            finish();
        }

    }

	/**
	 * Each clear handler resets one filter in the current set, then reloads the grid and clears
	 * its chip if My Cards is the current fragment.
	 */
	public void clearCountry(View view) {
        setCountryInfo(null);
        if(currentFragment instanceof MyCardsFragment) {
            MyCardsFragment myCardsFragment = (MyCardsFragment) currentFragment;
			myCardsFragment.refreshGrid();
			myCardsFragment.refreshCountry(null);
        }
    }

    public void clearCardType(View view) {
        setCardTypeInfo(null);
        if(currentFragment instanceof MyCardsFragment) {
            MyCardsFragment myCardsFragment = (MyCardsFragment) currentFragment;
			myCardsFragment.refreshGrid();
			myCardsFragment.refreshCardType(null);
        }
    }

    public void clearRank(View view) {
        setRankInfo(null);
        if(currentFragment instanceof MyCardsFragment) {
            MyCardsFragment myCardsFragment = (MyCardsFragment) currentFragment;
			myCardsFragment.refreshGrid();
			myCardsFragment.refreshRank(null);
        }
    }

    public void setRankInfo(RankInfo rankInfo) {
       getMyCardsCurrentFilters().rankInfo = rankInfo;
    }

    public CountryInfo getCountryInfo() {
        return getMyCardsCurrentFilters().countryInfo;
    }

	public void setCountryInfo(CountryInfo countryInfo) {
        getMyCardsCurrentFilters().countryInfo = countryInfo;
    }

    public void setCardTypeInfo(CardTypeInfo cardTypeInfo) { getMyCardsCurrentFilters().cardTypeInfo = cardTypeInfo; }

	public void gotoMyCards(View view) {
		gotoMyCardsNoPopup();
	}

	/**
	 * Opening My Cards from the squad builder switches every filter accessor to the squad builder
	 * set and remembers which slot receives the chosen card.
	 */
	public void gotoMyCards(boolean isSquadBuilder, Integer choosenCardIndex) {
		myCardsInvokedBySquadBuilder = isSquadBuilder;
        currentSBCardIndex = choosenCardIndex;
		gotoMyCards();

	}

	/**
	 * Switches back to the standard filter set and drops the slot index, so
	 * setSquadBuilderChoosenCard stores nothing.
	 */
	public void gotoMyCardsNoPopup() {
        myCardsInvokedBySquadBuilder = false;
        currentSBCardIndex = null;
		gotoMyCards();
	}

	public void gotoMyCards() {
		prepareForFragment();
		replaceFragment(new MyCardsFragment());
	}

	public void gotoCountries(View view) {
		gotoCountries();
	}

	private void gotoCountries() {
		prepareForFragment();
		replaceFragment(new CountriesFragment());
	}

	/**
	 * The pack being opened from My Packs, or null for a pack opened from the store; the back
	 * handler reads it for DrawFragment.
	 */
	public Integer myCaseId;

	public void onClickOpenPack(View view) {
		gotoOpenPack(null);
	}

	/**
	 * Both pack entry points set myCaseId; this one opens the draw screen, while gotoOpenPackNew
	 * opens the new collection screen.
	 */
	public void gotoCaseOfPack(Integer id) {
		myCaseId = id;

		prepareForFragment();
		replaceFragment(new DrawFragment());
	}

    public void gotoOpenPack(Integer id) {
        gotoOpenPackNew(id);
    }

	public void gotoOpenPackNew(Integer id) {
		myCaseId = id;

		prepareForFragment();
		replaceFragment(new NewCollectionFragment());
	}

	public void gotoBestPack(View view) {
		gotoBestPack();
	}

	private void gotoBestPack() {
		prepareForFragment();
		replaceFragment(new BestPackFragment());
	}

	private void gotoMultiSell() {
		prepareForFragment();
		replaceFragment(new MultiSellFragment());
	}

	public void gotoRanks(View view) {
		gotoRanks();
	}

	public void gotoCardTypes(View view) {
		gotoCardTypes();
	}

	private void gotoCardTypes() {
		prepareForFragment();
		replaceFragment(new CardTypesFragment());
	}

	private void gotoRanks() {
		prepareForFragment();
		replaceFragment(new ChooseRankFragment());
	}

	private void gotoTop12() {
		prepareForFragment();
        replaceFragment(new Top12Fragment());
	}

	private void gotoRecords() {
		prepareForFragment();
		replaceFragment(new RecordsFragment());
	}

	public void onClickSBC(View view) {
		gotoSBC();
	}



    public void gotoSBC() {
		prepareForFragment();
		replaceFragment(new SBCFragment());
	}

	public void gotoDraftPrizeProgress() {
		prepareForFragment();
		replaceFragment(new DraftPrizeProgressFragment());
		showToolbar();
	}

    /**
     * A single flag shared by every caller, not stored per filter set, so it does not switch with
     * the squad builder mode.
     */
    private boolean favoritiesFilterOn;

    public boolean getFavoritiesFilterOn() {
        return favoritiesFilterOn;
    }

    public void setFavoritiesFilterOn(boolean favoritiesFilterOn) {
        this.favoritiesFilterOn = favoritiesFilterOn;
    }

    public void onClickTop12(View view) {
		gotoTop12();
	}

	public void onClickRecords(View view) {
		gotoRecords();
	}

    public void setPositionFilter(String positionFilter) {
        getMyCardsCurrentFilters().positionFilter = positionFilter;
    }

    public void setDuplicatesOnlyFilterOn(boolean duplicatesOnly) {
        getMyCardsCurrentFilters().duplicatesOnlyFilterOn = duplicatesOnly;
    }

    public void setLeagueFilter(League league) { getMyCardsCurrentFilters().leagueFilter = league; }

    public void setClubFilter(Club club) {
        getMyCardsCurrentFilters().clubFilter = club;
    }

    public void clearDupesFilter(View view) {
        setDuplicatesOnlyFilterOn(false);

        if(currentFragment instanceof MyCardsFragment) {
            MyCardsFragment myCardsFragment = (MyCardsFragment) currentFragment;
			myCardsFragment.refreshGrid();
			myCardsFragment.refreshDuplicatesOnly(false);
        }
    }

    public boolean isMyCardsInvokedBySquadBuilder() {
        return myCardsInvokedBySquadBuilder;
    }

    /**
     * Saves the chosen card id into the remembered slot under the current challenge prefix; with
     * no slot index the call does nothing.
     */
    public void setSquadBuilderChoosenCard(Integer id) {
        if(currentSBCardIndex != null) {
            stateService.setMySquadCard(getSBCPrefix(), currentSBCardIndex, id);
        }
    }

    /**
     * Writes the squad builder set directly, whatever mode My Cards is in.
     */
    public void setSquadBuilderPositionFilter(String positionFilter) {
        myCardsSquadBuilderFilters.positionFilter = positionFilter;
    }

    /**
     * The dialog can only be closed with its Cancel button or by a code kind that dismisses it. A
     * code must pass CodesUtils.checkCode and must not be marked used yet before useCode runs.
     */
    private void showRedeemDialog() {

                LayoutInflater li = LayoutInflater.from(this);
                View promptView = li.inflate(R.layout.redeem_code_layout, null);

                final AlertDialog alertD = new AlertDialog.Builder(this).create();

                alertD.setCancelable(false);
                alertD.setView(promptView);

                final EditText editText = (EditText) promptView.findViewById(R.id.edit_text_field);
        TextView numberView = (TextView) promptView.findViewById(R.id.install_number);
        // The install number is shown to the player and is also passed to checkCode, so a code is
        // checked against this install.
        numberView.setText(getString(R.string.install_number) + stateService.getInstallNumber());


        promptView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CodesUtils.GameCode gameCode = CodesUtils.checkCode(editText.getText().toString(), stateService.getInstallNumber());

                        if(gameCode != null) {
                            if(stateService.wasCodeUsed(gameCode.code)) {
                                Toast.makeText(getApplicationContext(), R.string.code_used_already, Toast.LENGTH_SHORT).show();
                            } else {
                                hideSoftInput();
                                useCode(gameCode, alertD);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.wrong_code, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                promptView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertD.dismiss();
                    }
                });

                alertD.show();
            }

    /**
     * Most kinds mark the code used before acting, while SPECIAL and SC mark it after. Only PACK
     * and SCRATCH close the redeem dialog themselves.
     */
    private void useCode(CodesUtils.GameCode gameCode, AlertDialog modalDialog) {
        switch (gameCode.gameCodeKind) {
            case SPECIAL:
                List<Card> cardList = appManager.getCardDao().getList();

                for(Card card : cardList) {
                    // Every card rated 90 or above, or a legend, is added once, and each 99-rated
                    // card gets 10 more copies, giving it 11 in total.
                    if(card.overall >= 90 || card.isLegend()) {
                        appManager.getCardService().addToInventory(card.id);
                    }

                    if(card.overall == 99) {
                        for(int i = 0; i < 10; i++) {
                            appManager.getCardService().addToInventory(card.id);
                        }
                    }
                }
                stateService.useCode(gameCode.code);
                Toast.makeText(getApplicationContext(), "Karty dodane :) Miłego grania", Toast.LENGTH_SHORT).show();
                break;
            case SC:
                addCoins(gameCode.value);
                updateCoinsMenuItem();
                stateService.useCode(gameCode.code);
                Toast.makeText(getApplicationContext(), R.string.coins_has_been_added, Toast.LENGTH_SHORT).show();
                break;
            case PACK:
                stateService.useCode(gameCode.code);
                // The pack key from the code is stored in My Packs and then shown in the reward
                // dialog.
                Case caze = appManager.getCaseDao().findByKey(gameCode.valueStr);
                modalDialog.dismiss();
                appManager.getMyPacksDao(this).insertCase(gameCode.valueStr);
                RewardDialogCreator rewardDialogCreator = new RewardDialogCreator(this, appManager);
                rewardDialogCreator.showRewardDialog(null, gameCode.valueStr, null, false);
                Toast.makeText(getApplicationContext(), R.string.pack_has_been_added, Toast.LENGTH_SHORT).show();
                break;
            case MISSION:
                stateService.useCode(gameCode.code);
                Toast.makeText(getApplicationContext(), R.string.mission_has_been_added, Toast.LENGTH_SHORT).show();
                break;
            case HIDDEN_SBC:
                stateService.useCode(gameCode.code);
                Toast.makeText(getApplicationContext(), R.string.sbc_has_been_added, Toast.LENGTH_SHORT).show();
                break;
            case DEVTOUR:
                stateService.useCode(gameCode.code);
                // Clears the stored tournaments and opens the tournament list, which goes through
                // the sign-in and flag checks of gotoActiveTournaments.
                firebaseTournamentDao.clearTournaments();
                Toast.makeText(getApplicationContext(), R.string.devtour_has_been_added, Toast.LENGTH_LONG).show();
                gotoActiveTournaments();
                break;
            case SCRATCH:

                stateService.useCode(gameCode.code);
                final Case scratch = appManager.getCaseDao().findByKey(gameCode.valueStr);
                modalDialog.dismiss();
                // Opening the scratch card waits 500 ms after the dialog is dismissed; the case is
                // stored through setCase, where getCase can read it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        setCase(scratch);
                        gotoScratches();
                    }
                }, 500);
                break;
        }
    }

    /**
     * Hides the keyboard only when some view has focus, which the code field does while the player
     * is typing.
     */
    private void hideSoftInput() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void onClickCardUpgrader(View view) {
        gotoCardUpgrader();
    }

    public void gotoCardUpgrader() {
        prepareForFragment();
        replaceFragment(new CardUpgraderFragment());
    }

    public void gotoUpgraderDraw() {
        prepareForFragment();
        replaceFragment(new UpgraderDrawFragment());
    }

    public void onClickAchievements(View view) {
        showAchievements();
    }

    /**
     * Unlocks the top player achievement once any owned card is rated 93 or more; an empty
     * inventory gives a maximum of 0.
     */
    public void checkAchivements() {


        if (maxOverall(appManager.getCardService().getInventoryList()) >= 93) {
            unlockAchievements(R.string.achievement_top_player);
        }

    }



	private int maxOverall(List<InventoryCard> cards) {
		int maxCardRate = 0;

		for (InventoryCard c : cards) {
			if (c.card.overall > maxCardRate) {
				maxCardRate = c.card.overall;
			}
		}
		return maxCardRate;
	}


	private boolean hasLegend(List<InventoryCard> cards) {
		for (InventoryCard c : cards) {
			if (c.card.cardType == CardType.LEGEND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts distinct card ids of this type, so three copies of one card count as 1.
	 */
	private int howManyTotys(List<InventoryCard> cards) {
		Set<Integer> ids = new HashSet<Integer>();

		for (InventoryCard c : cards) {
			if (c.card.cardType == CardType.TOTY) {
				ids.add(c.card.id);
			}
		}
		return ids.size();
	}

	private int howManyOtws(List<InventoryCard> cards) {
		Set<Integer> ids = new HashSet<Integer>();

		for (InventoryCard c : cards) {
			if (c.card.cardType == CardType.OTW) {
				ids.add(c.card.id);
			}
		}
		return ids.size();
	}

	private int howManyGreens(List<InventoryCard> cards) {
		Set<Integer> ids = new HashSet<Integer>();

		for (InventoryCard c : cards) {
			if (c.card.cardType == CardType.GREEN) {
				ids.add(c.card.id);
			}
		}
		return ids.size();
	}

	/**
	 * Counts distinct card types across the inventory, whatever the number of copies.
	 */
	private int howManyCardTypes(List<InventoryCard> cards) {
		Set<CardType> cardTypes = new HashSet<>();

		for (InventoryCard c : cards) {

			cardTypes.add(c.card.cardType);

		}

		System.out.println("Types: " + cardTypes.size());
		return cardTypes.size();
	}

	/**
	 * The positive button opens YouTube through goToYouTube, which pays the social reward on the
	 * first visit; the negative button only closes the dialog.
	 */
	private void showYTPromo() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);

		adb.setIcon(R.drawable.ic_action_about);
		adb.setTitle(R.string.yt_promo_title);
		adb.setMessage(Html.fromHtml(getString(R.string.yt_promo)));

		adb.setPositiveButton(R.string.five_dragons_channel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
            goToYouTube();
			}
		});

		adb.setNegativeButton(R.string.maybe_later, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		AlertDialog ad = adb.create();

		ad.show();
	}

    /**
     * Matches when either the default language or the default country is "pl", compared without
     * regard to case.
     */
    private boolean isUserFromPoland() {
        String languageString = Locale.getDefault().getLanguage();
        String countryString = Locale.getDefault().getCountry();

        Log.i("locale + lang", languageString);
        Log.i("locale + country", countryString);

        return "PL".equalsIgnoreCase(languageString) || "PL".equalsIgnoreCase(countryString);
    }

    public void onClickMinesweeper(View view) {
        gotoMinesweeperBet();
    }

    public void gotoMinesweeperBet() {
        prepareForFragment();
        replaceFragment(new MinesweeperBetFragment());
    }

    public void gotoMineSweeper() {
        prepareForFragment();
        replaceFragment(new MinesweeperFragment());
    }

    /**
     * Created together with the activity and given it as context; onPause disconnects it each
     * time.
     */
    public FirebaseTournamentDao firebaseTournamentDao = new FirebaseTournamentDao(this);

    public void onClickActiveTournaments(View view) {
        gotoActiveTournaments();
    }

    public void gotoTournament() {
        prepareForFragment();
        replaceFragment(new TournamentFragment());
    }

    /**
     * Needs a Google sign-in. A stored flag of 0 sends the player to choose a flag first; any
     * other value opens the tournament list directly.
     */
    public void gotoActiveTournaments() {

        if(!isSignInToGoogleGame()) {
            showGooglePlayConnectDialog();
            return;
        }

        int flag = stateService.getFlag();

        if (flag == 0) {
            prepareForFragment();
            replaceFragment(new ChooseFlagFragment());
        } else {
            prepareForFragment();
            replaceFragment(new ActiveTournamentsFragment());
        }
    }



    public void gotoChooseFlag() {
        prepareForFragment();
        replaceFragment(new ChooseFlagFragment());
    }

    public void onClickMissions(View view) {
        gotoMissions();
    }

    public void gotoMissions() {
        prepareForFragment();
        replaceFragment(new MissionFragment());
    }

    public void gotoTournamentThropy() {
        prepareForFragment();
        replaceFragment(new TournamentTrophyFragment());
    }

    public void showLatestCards() {
        prepareForFragment();
        replaceFragment(new LatestCardsFragment());
    }


    private void gotoMarket() {
        prepareForFragment();
        replaceFragment(new MarketFragment());
    }

    private void gotoBattleShips() {
        prepareForFragment();
        replaceFragment(new BattleShipsFragment());
    }

    private void gotoMySaleItems() {
        prepareForFragment();
        replaceFragment(new MySaleFragment());
    }

    public void onClickBuyOnMarket(View view) {
        gotoMarket();

    }

    public void onClickBattleShips(View view) {
        gotoBattleShips();

    }


    public void onClickMyCardsOnSale(View view) {
        gotoMySaleItems();
    }

    public void gotoMarketAndTrade(View view) {
        prepareForFragment();
        replaceFragment(new MarketTradeFragment());
    }

    /**
     * Tells the match screen's back press where to return; see currentSimulationKind.
     */
    public enum SimulationKind {
        NONE,
        SQUAD_BUILDER,
        DRAFT,
        DOGE_CHAMPIONS,
        FUT_CHALLENGE
    }

	public void gotoShipBattleGameInfo() {
		prepareForFragment();
        replaceFragment(new BattleShipsFragment());
	}

	public void gotoBattleShipMultiplayerGame() {
		prepareForFragment();
		replaceFragment(new BattleShipGameFragment());
	}

    /**
     * Loads the cards of the latest team-of-the-week number and shows them as a read-only draft in
     * a 3-4-1-2 formation.
     */
    public void onClickTOTW(View view) {
        int lastTotwNumber = appManager.getCardDao().getLastTotwNum();

        List<Integer> cards = appManager.getCardDao().getTotw(lastTotwNumber);

        gotoDraft(true, cards, "3-4-1-2");

    }

    public void onClickLatestCards(View view) {
        showLatestCards();
    }

    /**
     * Shows a yes/no dialog; yes goes to the hub and closes the dialog, no only closes it. The
     * dialog is returned so the caller can keep or dismiss it.
     */
    private AlertDialog showButtonBackDialog() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptView = li.inflate(R.layout.dialog_decision, null);

        final AlertDialog alertD = new AlertDialog.Builder(this).create();

        alertD.setView(promptView);

        alertD.show();

        TextView msgView = (TextView) promptView.findViewById(R.id.decision_text);
        msgView.setText(R.string.would_you_to_main_screen);

        promptView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainScreen();
                alertD.dismiss();
            }
        });

        promptView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
            }
        });

        return alertD;
    }

    /**
     * Starts the other game activity and finishes this one.
     */
    public void onClick2016(View view) {
        startActivity(new Intent(this, MainActivity16.class));
        finish();
    }

    /**
     * Shows the collection book in the fragment container like every other feature screen.
     */
    public void showCollectionBook() {
        prepareForFragment();
        replaceFragment(new CollectionBookFragment());
    }

    public void onClickCollectionBook(View view) {
        showCollectionBook();
    }
}
