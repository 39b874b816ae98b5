package com.solvenix.dogefut18.mycases;

/**
 * One owned pack, case or scratch: its row id and the code of its definition in packs.json.
 */
public class MyPack {
    public int id;
    public String caseCode;
}
