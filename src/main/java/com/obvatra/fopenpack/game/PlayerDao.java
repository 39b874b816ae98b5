/*
 * Adds a lookup by numeric player id on top of the base class's lookup by code. It is built once
 * and refuses any catalog that repeats an id.
 */
package com.obvatra.fopenpack.game;

import com.solvenix.dogefut18.utils.AbstractDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerDao extends AbstractDao<Player> {
    Map<Integer, Player> playerIds = new HashMap<>();

    public PlayerDao(List<Player> players) {
        super(players);
        for (Player player : players) {
            // put returns the earlier player with this id, so a non-null result means a duplicate
            // and construction fails.
            Player playerOld = playerIds.put(player.id, player);
            if (playerOld != null) {
                throw new RuntimeException("Duplicate:" + playerOld.id);
            }
        }
    }

    public Player findById(int id) {
        return playerIds.get(id);
    }
}
