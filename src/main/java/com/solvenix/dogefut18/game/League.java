package com.solvenix.dogefut18.game;

/**
 * League record. Ids are unique and below 10000; flagId names the flag art f_<flagId>.
 */
public class League {
    public int id;
    public String code;
    public int flagId;
    public boolean hidden;
}
