// Stand-in for Google Play Games services' Achievements API: unlocks and steps kept in memory; the list screen intent is answered by nothing here.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Achievements {
    private final Set<String> unlocked = new HashSet<>();
    private final Map<String, Integer> steps = new HashMap<>();

    public Achievements() {
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.stub.SHOW_ACHIEVEMENTS");
    }

    public synchronized void unlock(GoogleApiClient client, String achievementId) {
        unlocked.add(achievementId);
    }

    public synchronized void increment(GoogleApiClient client, String achievementId, int numSteps) {
        Integer current = steps.get(achievementId);
        steps.put(achievementId, (current == null ? 0 : current) + numSteps);
    }
}
