/*
 * Nation lookup by display name, added to the base lookup by code.
 */
package com.solvenix.dogefut18.game;

import com.solvenix.dogefut18.utils.AbstractDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NationDao extends AbstractDao<Nation> {

    private Map<String, Nation> nationMapByName = new HashMap<String, Nation>();

    public NationDao(List<Nation> nations) {
        super(nations);
        for (Nation nation : nations) {
            // A later nation with the same name overwrites the earlier one in this map.
            nationMapByName.put(nation.name, nation);
        }
    }

    public Nation findByName(String name) {
        return nationMapByName.get(name);
    }
}
