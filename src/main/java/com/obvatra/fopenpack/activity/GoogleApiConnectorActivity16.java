/*
 * Wraps Google Play Games calls for activities built on BaseGameActivity16. It opens the
 * achievements and leaderboard screens, unlocks or increments achievements, and submits scores.
 * The three write calls do nothing unless the game helper reports a signed-in user. Both sign-in
 * callbacks are left empty.
 */
package com.obvatra.fopenpack.activity;

import android.content.Intent;
import android.support.annotation.StringRes;

import com.google.android.gms.games.Games;

public abstract class GoogleApiConnectorActivity16 extends BaseGameActivity16 {

    /**
     * Request codes for the two Play Games screens; no result handling is shown for them here.
     */
    private static final int REQUEST_ACHIEVEMENTS = 1;
    private static final int REQUEST_LEADERBOARD = 2;

    public void showAchievements() {
        Intent intent = Games.Achievements.getAchievementsIntent(getApiClient());
        startActivityForResult(intent, REQUEST_ACHIEVEMENTS);
    }

    /**
     * Takes a string resource and resolves it to the leaderboard ID, while submitScore expects the
     * ID already resolved.
     */
    public void showLeaderboards(@StringRes int leaderboardId) {
        Intent intent = Games.Leaderboards.getLeaderboardIntent(getApiClient(),
                getString(leaderboardId));
        startActivityForResult(intent, REQUEST_LEADERBOARD);
    }

    public void unlockAchievements(final String achievementId) {
        if (getGameHelper().isSignedIn()) {
            Games.Achievements
                    .unlock(getGameHelper().getApiClient(), achievementId);
        }
    }
    public void incrementAchievements(final String achievementId) {
        if (getGameHelper().isSignedIn()) {
            // Each call adds one step to the achievement's progress.
            Games.Achievements.
                    increment(getGameHelper().getApiClient(), achievementId, 1);
        }
    }

    public void submitScore(final String leaderboardId, final int score ) {
        if (getGameHelper().isSignedIn()) {
            Games.Leaderboards
                    .submitScore(getGameHelper().getApiClient(), leaderboardId, score);
        }
    }

    /**
     * Empty overrides, so neither sign-in outcome triggers anything in this class.
     */
    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
    }
}
