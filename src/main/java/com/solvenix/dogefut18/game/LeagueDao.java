package com.solvenix.dogefut18.game;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeagueDao {
    private List<League> leagues;
    private Map<Integer, League> leaguesIds = new LinkedHashMap<>();

    /**
     * Indexes leagues by id in file order. A repeated id fails construction with the offending id.
     */
    public LeagueDao(List<League> leagues) {
        this.leagues = leagues;
        for (League league : leagues) {
            League old = leaguesIds.put(league.id, league);
            if (old != null) {
                throw new RuntimeException("Duplicate:" + old.id);
            }
        }
    }

    public List<League> getList() {
        return leagues;
    }

    /**
     * Returns null for an unknown id.
     */
    public League findById(int id) {
        return leaguesIds.get(id);
    }

    /**
     * Id to league, in file order.
     */
    public Map<Integer, League> getLeaguesIds() {
        return leaguesIds;
    }
}
