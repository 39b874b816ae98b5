package com.solvenix.dogefut18.draw;

/**
 * The result of one case draw: the item the strip stops on and the id of its stored record.
 */
public class DrawItem {
    public Item item;
    public int id;
}
