/*
 * Holds both sides of a match as TeamSquad objects, built once in the constructor from either
 * MatchSquad or ServerPlayer data. The formation name is resolved through FormationDao. Each card
 * id is looked up in CardDao, converted to an SBCard, and placed into a SquadBuilder slot matching
 * its list position. The getters then serve the built squads to the match oracles.
 */
package com.solvenix.dogefut18.match;

import com.solvenix.dogefut18.app.AppManagerHelper;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardDao;
import com.solvenix.dogefut18.game.ClubDao;
import com.solvenix.dogefut18.game.LeagueDao;
import com.solvenix.dogefut18.server.ServerPlayer;
import com.solvenix.dogefut18.squadbuilder.FormationDao;
import com.solvenix.dogefut18.squadbuilder.SBCard;
import com.solvenix.dogefut18.squadbuilder.SBFormation;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

public class MatchSimulation {
	private TeamSquad myTeam, opponentTeam;
	/**
	 * The DAOs are read only while the constructors convert the two squads.
	 */
	private FormationDao formationDao;
	private ClubDao clubDao;
	private LeagueDao leagueDao;
	private CardDao cardDao;

	public MatchSimulation(CardDao cardDao, FormationDao formationDao, ClubDao clubDao, LeagueDao leagueDao, MatchSquad myMatchSquad, MatchSquad opponentMatchSquad) {
		this.formationDao = formationDao;
		this.clubDao = clubDao;
		this.leagueDao = leagueDao;
		this.cardDao = cardDao;
		myTeam = matchSquadToTeamSquad(myMatchSquad);
		opponentTeam = matchSquadToTeamSquad(opponentMatchSquad);
	}

	public MatchSimulation(CardDao cardDao, FormationDao formationDao, ClubDao clubDao, LeagueDao leagueDao, ServerPlayer myPlayer, ServerPlayer opponentPlayer) {
		this.formationDao = formationDao;
		this.clubDao = clubDao;
		this.leagueDao = leagueDao;
		this.cardDao = cardDao;
		myTeam = serverPlayerToTeamSquad(myPlayer);
		opponentTeam = serverPlayerToTeamSquad(opponentPlayer);
	}

	/**
	 * localImgUrl is not set on this path. avatarUrl ends up as the player's flag image.
	 */
	private TeamSquad serverPlayerToTeamSquad(ServerPlayer player) {
		TeamSquad teamSquad = new TeamSquad();
		teamSquad.avatarUrl = null;

		SBFormation sbFormation = formationDao.get(player.formation);
		SquadBuilder squadBuilder = new SquadBuilder(sbFormation, false);

		// The slot index follows list order, so the first card id fills slot 0.
		int i=0;

		for (Integer cardId : player.players) {
			Card card = cardDao.findById(cardId);
			squadBuilder.putCard(i, AppManagerHelper.cardToSBCard(clubDao,leagueDao,card,0,true));
			i++;
		}

		teamSquad.formation = sbFormation;
		teamSquad.squadBuilder = squadBuilder;
		teamSquad.teamName = player.teamName;
		teamSquad.avatarUrl = player.flagImg;

		return teamSquad;
	}

	private TeamSquad matchSquadToTeamSquad(MatchSquad matchSquad) {
		return matchSquadToTeamSquad(matchSquad, formationDao, cardDao, clubDao, leagueDao);
	}

	/**
	 * Static so that callers without a MatchSimulation can build a TeamSquad from the same DAOs.
	 */
	public static TeamSquad matchSquadToTeamSquad(MatchSquad matchSquad, FormationDao formationDao, CardDao cardDao, ClubDao clubDao, LeagueDao leagueDao) {
		TeamSquad teamSquad = new TeamSquad();
		teamSquad.avatarUrl = matchSquad.avatarUrl;
		teamSquad.localImgUrl = matchSquad.localImgUrl;

		SBFormation sbFormation = formationDao.get(matchSquad.formation);
		SquadBuilder squadBuilder = new SquadBuilder(sbFormation, false);

		int i=0;

		for (Integer cardId : matchSquad.players) {
			Card card = cardDao.findById(cardId);
			// An id with no card leaves its slot null, and getGoalScorer skips null slots.
			SBCard sbCard = card != null ? AppManagerHelper.cardToSBCard(clubDao,leagueDao,card,0,true) : null;
			squadBuilder.putCard(i, sbCard);
			i++;
		}

		teamSquad.formation = sbFormation;
		teamSquad.squadBuilder = squadBuilder;
		teamSquad.teamName = matchSquad.teamName;

		return teamSquad;
	}

	public TeamSquad getMyTeam() {
		return myTeam;
	}

	public TeamSquad getOpponentTeam() {
		return opponentTeam;
	}
}
