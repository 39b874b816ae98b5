package com.solvenix.dogefut18.squadbuilder;

/**
 * A link line as drawn by DrawView: its colour and its two ends in the formation layout's pixels.
 */
public class CardLine {
    public int color;
    public int x1;
    public int y1;
    public int x2;
    public int y2;
}
