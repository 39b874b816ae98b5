/*
 * Resolved form of a MatchSquad: cards placed in a SquadBuilder together with the loaded formation
 * and display details.
 */
package com.solvenix.dogefut18.match;

import com.solvenix.dogefut18.squadbuilder.SBFormation;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

public class TeamSquad {
	public SquadBuilder squadBuilder;
	public SBFormation formation;
	public String teamName;
	public String avatarUrl;
	public String localImgUrl;
}
