package com.solvenix.dogefut18.squadbuilder;

import java.util.List;

/**
 * A formation from sb.json, e.g. "4-3-3", with its 11 places.
 */
public class SBFormation {
    public String name;
    public List<String> positionsNames;
    public List<SBPosition> positions;
}
