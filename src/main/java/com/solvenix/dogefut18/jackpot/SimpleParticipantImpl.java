/*
 * Mutable holder implementing SimpleParticipant for participants made in the app. Each field
 * starts as null or 0 until its setter fills it, and getStatus returns whatever was set.
 */
package com.solvenix.dogefut18.jackpot;

import android.net.Uri;

/**
 * A participant built locally, used for the bots and the player of a bot game.
 */
public class SimpleParticipantImpl implements SimpleParticipant {

    private String participantId;
    private int status;
    private String displayName;
    private Uri iconImageUri;

    @Override
    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The icon is stored as a Uri and turned into a string on each call; with no icon set, this
     * returns null rather than failing.
     */
    @Override
    public String getIconImageUrl() {
        return iconImageUri == null ? null : iconImageUri.toString();
    }

    public void setIconImageUri(Uri iconImageUri) {
        this.iconImageUri = iconImageUri;
    }
}
