/*
 * Adds lookup by name to the lookups by code and by index, building the name index in one pass
 * over the same list.
 */
package com.obvatra.fopenpack.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NationDao16 extends AbstractDao16<Nation16> {
	private Map<String, Nation16> nationMapByName = new HashMap<String, Nation16>();

	public NationDao16(List<Nation16> plist) {
		super(plist);
		for (Nation16 nation : plist) {
			// Duplicate names don't raise an error here: the last nation with a name wins.
			nationMapByName.put(nation.name, nation);
		}
	}

	public Nation16 findByName(String name) {
		return nationMapByName.get(name);
	}
}
