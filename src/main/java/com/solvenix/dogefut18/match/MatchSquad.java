/*
 * Plain data for one side: the formation name, card ids in slot order, and display details.
 */
package com.solvenix.dogefut18.match;

import java.util.List;

public class MatchSquad {
	public List<Integer> players;
	public String formation;
	public String avatarUrl;
	public String teamName;
	public String localImgUrl;
}
