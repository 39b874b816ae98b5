package com.solvenix.dogefut18.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubDao {
    private List<Club> clubs;
    private Map<Integer, Club> clubsIds = new HashMap<>();

    /**
     * Indexes clubs by id. A repeated id fails construction with the offending id.
     */
    public ClubDao(List<Club> clubs) {

        this.clubs = clubs;
        for (Club fifaClub : clubs) {
            Club old = clubsIds.put(fifaClub.id, fifaClub);
            if (old != null) {
                throw new RuntimeException("Duplicate:" + old.id);
            }
        }
    }

    /**
     * Returns the list passed to the constructor.
     */
    public List<Club> getList() {
        return clubs;
    }

    /**
     * Returns null for an unknown id.
     */
    public Club findById(int id) {
        return clubsIds.get(id);
    }

    public int getCount() {
        return clubs.size();
    }
}
