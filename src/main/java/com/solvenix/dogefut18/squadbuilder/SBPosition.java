package com.solvenix.dogefut18.squadbuilder;

import java.util.List;

/**
 * One place in a formation: its 1-based number, its position name and the numbers of the places
 * it links to.
 */
public class SBPosition {
    public int positionNum;
    public String positionName;
    public List<Integer> links;
}
