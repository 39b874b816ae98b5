package com.solvenix.dogefut18.server;

import java.util.List;

/**
 * One team as the tournament server plays it: formation name, 11 card ids in slot order, team
 * name and flag image.
 */
public class ServerPlayer {
    public String formation;
    public List<Integer> players;
    public String teamName;
    public String flagImg;
}
