/*
 * Adds lookup by numeric id to the lookups by code and by index, and refuses to build from a list
 * that repeats an id.
 */
package com.obvatra.fopenpack.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerDao16 extends AbstractDao16<Player16> {
    Map<Integer, Player16> playerIds = new HashMap<Integer, Player16>();

    public PlayerDao16(List<Player16> plist) {
        super(plist);
        for (Player16 player : plist) {
            // put returns the previous mapping, so a second player with the same id throws and
            // names that id; codes are not checked for duplicates here.
            Player16 old = playerIds.put(player.id, player);
            if (old != null)
                throw new RuntimeException("Duplicate:" + old.id);
        }
    }

    public Player16 findById(int id) {
        return playerIds.get(id);
    }
}
