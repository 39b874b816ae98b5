/*
 * Read-only lookups over a list of coded records, by code or by position. The code index is built
 * once, in the constructor.
 */
package com.obvatra.fopenpack.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbstractDao16<T extends AbstractBean16> {
	private List<T> list;
	private Map<String, T> map = new HashMap<String, T>();

	public AbstractDao16(List<T> plist) {
		list = plist;
		// If two records share a code, the map keeps the later one while the list keeps both;
		// findByIndex has no bounds check beyond the List's own.
		for (T t : plist) {
			map.put(t.code, t);
		}
	}

	public T findByKey(String key) {
		return map.get(key);
	}

	public T findByIndex(int i) {
		return list.get(i);
	}

	public List<T> getList() {
		return list;
	}

	public int getCount() {
		return list.size();
	}
}
