// Stand-in for Google Play Games services' Leaderboards API: best scores kept in memory; the board screen intent is answered by nothing here.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {
    private final Map<String, Long> bestScores = new HashMap<>();

    public Leaderboards() {
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.stub.SHOW_LEADERBOARD")
                .putExtra("leaderboard_id", leaderboardId);
    }

    /** Keeps the player's best score per board. */
    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
        }
    }
}
