package com.solvenix.dogefut18.dogemaster;

/**
 * The user's room in one tournament and the TournamentStatus ordinal, as stored in the database
 * under y97/uid/num: {room, s}.
 */
public class RoomStatus {
    public String room;
    public int status;

    /**
     * The status is stored under the short key "s" (FirebaseTournamentDao.increaseCurrentRound).
     */
    public void setS(int s) {
        this.status = s;
    }
}
