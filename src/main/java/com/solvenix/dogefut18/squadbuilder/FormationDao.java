/*
 * Looks up parsed formations by name in the map passed in; the map is kept by reference, not
 * copied.
 */
package com.solvenix.dogefut18.squadbuilder;

import java.util.Map;

public class FormationDao {

    private final Map<String, SBFormation> formations;

    public FormationDao(Map<String, SBFormation> formations) {
        this.formations = formations;
    }

    /**
     * Null for an unknown formation name.
     */
    public SBFormation get(String name) {
        return formations.get(name);
    }
}
