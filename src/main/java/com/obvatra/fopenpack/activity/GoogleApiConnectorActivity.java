/*
 * Wraps Google Play Games calls for game activities: opening the achievements and leaderboard
 * screens, unlocking or incrementing achievements, and submitting scores. Unlock, increment and
 * submit do nothing unless the game helper reports a signed-in user, so callers need not check
 * sign-in first.
 */
package com.obvatra.fopenpack.activity;

import com.google.android.gms.games.Games;

public abstract class GoogleApiConnectorActivity extends BaseGameActivity {
    /**
     * Request codes that tell apart the two system screens started for a result.
     */
    private static final int REQUEST_ACHIEVEMENTS = 1;
    private static final int REQUEST_LEADERBOARD = 2;

    public void showAchievements() {
        startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), REQUEST_ACHIEVEMENTS);
    }

    /**
     * id is a string resource, resolved here to the leaderboard identifier.
     */
    public void showLeaderboards(int id) {
        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getString(id)), REQUEST_LEADERBOARD);
    }

    public void unlockAchievements(String achievementsId) {
        if (getGameHelper().isSignedIn()) {
            Games.Achievements.unlock(getGameHelper().getApiClient(), achievementsId);
        }
    }

    public void incrementAchievements(String achievementsId) {
        if (getGameHelper().isSignedIn()) {
            Games.Achievements.increment(getGameHelper().getApiClient(), achievementsId, 1);
        }
    }

    @Override
    public void onSignInSucceeded() {
    }

    @Override
    public void onSignInFailed() {
    }

    public void submitScore(String leaderboardId, int score) {
        if (getGameHelper().isSignedIn()) {
            Games.Leaderboards.submitScore(getGameHelper().getApiClient(), leaderboardId, score);
        }
    }
}
