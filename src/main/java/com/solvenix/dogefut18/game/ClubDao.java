/*
 * Wraps a fixed list of clubs and indexes it by id on construction. findById is then a map lookup,
 * while getList and getCount read the list as given.
 */
package com.solvenix.dogefut18.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubDao {
    private List<Club> clubs;
    private Map<Integer, Club> clubsById = new HashMap<>();

    public ClubDao(List<Club> clubs) {

        this.clubs = clubs;
        for (Club club : clubs) {
            // put returns any club already stored under the id, so a repeated id aborts
            // construction with a RuntimeException naming that id.
            Club old = clubsById.put(club.id, club);
            if (old != null) {
                throw new RuntimeException("Duplicate:" + old.id);
            }
        }
    }

    public List<Club> getList() {
        return clubs;
    }

    public Club findById(int id) {
        return clubsById.get(id);
    }

    public int getCount() {
        return clubs.size();
    }
}
