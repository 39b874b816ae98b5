/*
 * Adapts a Play Games room participant to SimpleParticipant by passing each call straight to the
 * wrapped Participant, so the jackpot code treats real players the same way as locally built ones.
 */
package com.solvenix.dogefut18.jackpot;

import com.google.android.gms.games.multiplayer.Participant;

/**
 * A Play Games room participant seen as a SimpleParticipant.
 */
public class SimpleParticipantGoogle implements SimpleParticipant {

    private final Participant participant;

    public SimpleParticipantGoogle(Participant participant) {
        this.participant = participant;
    }

    @Override
    public String getParticipantId() {
        return participant.getParticipantId();
    }

    @Override
    public int getStatus() {
        return participant.getStatus();
    }

    @Override
    public String getDisplayName() {
        return participant.getDisplayName();
    }

    @Override
    public String getIconImageUrl() {
        return participant.getIconImageUrl();
    }
}
