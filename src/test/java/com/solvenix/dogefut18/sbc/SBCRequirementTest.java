/*
 * Feeds SBC requirement classes squads built with SquadSamples, each change one step away from the
 * base squad. check asserts that a rule holds for one squad and fails for another, and allMet
 * requires every rule of a catalogue challenge to hold. The calls imply the meaning of each
 * helper. set takes a slot, nation, league, club, overall and type, in that order. mixed(n) moves
 * n cards to n new nations; types(n, t) gives n cards type t; empty(i) clears slot i. The helpers
 * are chained, so later calls change the result of earlier ones.
 */
package com.solvenix.dogefut18.sbc;

import com.obvatra.fopenpack.R;
import com.solvenix.dogefut18.game.CardType;
import com.solvenix.dogefut18.game.Nation;
import com.solvenix.dogefut18.game.NationDao;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;
import com.solvenix.dogefut18.squadbuilder.SquadSamples;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each kind of rule, met by one squad and missed by another. The base squad is eleven gold cards
 * of nation 1, league 1, club 1, overall 80, in position (SquadSamples).
 */
public class SBCRequirementTest {

    private static void check(SBCRequirement requirement, SquadSamples met, SquadSamples missed) {
        String name = requirement.getClass().getSimpleName();
        // The rule's class name labels which rule and which case failed.
        assertTrue(name + " met", requirement.isFulfilled(met.get()));
        assertFalse(name + " missed", requirement.isFulfilled(missed.get()));
    }

    private static boolean allMet(SquadBuilderChallange sbc, SquadBuilder squad) {
        for (SBCRequirement requirement : sbc.requirements) {
            if (!requirement.isFulfilled(squad)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void catalogueChallengesAreJudgedOnTheSquad() {
        // The catalogue is read with an empty nation store, and its children later with none at
        // all. These challenges must therefore not need nation data.
        Map<String, SquadBuilderChallange> sbcs = new SBCManager(new NationDao(new ArrayList<Nation>())).getSBCs(null, true);
        // kompany: rating 80, chemistry 80
        assertTrue(allMet(sbcs.get("kompany"), new SquadSamples().get()));
        // Lowering one card to 70 drops the average below 80 when the other ten are at 80.
        assertFalse(allMet(sbcs.get("kompany"), new SquadSamples().set(10, 1, 1, 1, 70, CardType.RARE_GOLD).get()));
        // Spreading all eleven cards over new nations breaks the chemistry the challenge needs.
        assertFalse(allMet(sbcs.get("kompany"), new SquadSamples().mixed(11).get()));
        // gold (reusable): gold players only (TOTW gold too), chemistry 50
        assertTrue(allMet(sbcs.get("gold"), new SquadSamples().types(3, CardType.TOTW_GOLD).get()));
        assertFalse(allMet(sbcs.get("gold"), new SquadSamples().types(1, CardType.RARE_SILVER).get()));
        // a club-list child of a group: all from the club, chemistry 95
        SquadBuilderChallange group = sbcs.get("griezmann");
        SquadBuilderChallange child = new SBCManager(null).getSBCs(group, true).values().iterator().next();
        // The base squad is from club 1, which is not the club this group asks for.
        assertFalse(group.requirements.get(0).isFulfilled(new SquadSamples().get()));
        assertFalse(allMet(child, new SquadSamples().get()));
    }

    @Test
    public void teamRatingAndChemistry() {
        // One card at 79 among ten at 80 is enough to fall below a minimum of 80.
        check(new MinTeamRatingRequirement(80), new SquadSamples(), new SquadSamples().set(0, 1, 1, 1, 79, CardType.RARE_GOLD));
        // Three cards from other nations bring chemistry below 95.
        check(new MinTeamChemistryRequirement(95), new SquadSamples(), new SquadSamples().mixed(3));
    }

    @Test
    public void minimumCountsOfCardTypes() {
        // The missed cases use one card of a type close to the counted one, so the count has to be
        // exact as well as the family right.
        check(new MinRedRequirement(2), new SquadSamples().types(2, CardType.RED_SILVER), new SquadSamples().types(1, CardType.RED_GOLD));
        check(new MinTotwRequirement(2), new SquadSamples().types(2, CardType.TOTW_BRONZE), new SquadSamples().types(1, CardType.TOTW_GOLD));
        check(new MinTotsRequirement(1), new SquadSamples().types(1, CardType.TOTS_SILVER), new SquadSamples());
        check(new MinOTWRequirement(1), new SquadSamples().types(1, CardType.OTW), new SquadSamples().types(1, CardType.PTG));
        check(new MinScreamRequirement(6), new SquadSamples().types(6, CardType.SCREAM), new SquadSamples().types(5, CardType.SCREAM));
        check(new MinHeroRequirement(1), new SquadSamples().types(1, CardType.HERO), new SquadSamples());
        check(new ExactlyTotwRequirement(11), new SquadSamples().types(11, CardType.TOTW_SILVER), new SquadSamples().types(10, CardType.TOTW_SILVER));
    }

    @Test
    public void minimumCountsOfNationClubAndLeague() {
        check(new MinCountryRequirement(10, R.string.spain, 1), new SquadSamples().mixed(1), new SquadSamples().mixed(2));
        check(new MinClubRequirement(10, "Club", 1), new SquadSamples().mixed(1), new SquadSamples().mixed(2));
        check(new LeagueRequirement(R.string.spain, 1, 10), new SquadSamples().mixed(1), new SquadSamples().mixed(2));
        // mixed(2) leaves three nations and is allowed; mixed(3) makes four, one too many.
        check(new MaxDifferentCountryRequirement(3), new SquadSamples().mixed(2), new SquadSamples().mixed(3));
    }

    @Test
    public void wholeSquadFromOneNationClubOrLeague() {
        check(new ExactlyTeamRequirement("C", 1), new SquadSamples(), new SquadSamples().mixed(1));
        check(new ExactlyLeagueRequirement(1), new SquadSamples(), new SquadSamples().mixed(1));
        check(new ExactlyCountryRequirement(1, null), new SquadSamples(), new SquadSamples().mixed(1));
        // Changing nation and league but keeping club 1 still counts as one club.
        check(new OneClubRequirement(), new SquadSamples().set(0, 5, 5, 1, 80, CardType.RARE_GOLD), new SquadSamples().mixed(1));
        // Changing league and club but keeping nation 1 still counts as one nation.
        check(new OneCountryRequirement(), new SquadSamples().set(0, 1, 5, 5, 80, CardType.RARE_GOLD), new SquadSamples().mixed(1));
        // mixed(9) gives exactly ten nations, and mixed(10) gives eleven.
        check(new ExactlyDifferentNationsRequirement(10), new SquadSamples().mixed(9), new SquadSamples().mixed(10));
        // An empty slot makes a one-nation squad fail.
        check(new OneCountryRequirement(), new SquadSamples(), new SquadSamples().empty(3));
    }

    @Test
    public void onlyCardsOfAllowedTypes() {
        // Each row holds a rule, a type it accepts and a close type it refuses.
        Object[][] rules = {
                {new ExactlyGoldRequirement(), CardType.NONRARE_GOLD, CardType.RED_GOLD},
                {new ExactlyRedRequirement(), CardType.RED_BRONZE, CardType.RARE_GOLD},
                {new ExactlyLegendRequirement(), CardType.LEGEND, CardType.HERO},
                {new ExactlyOTWPTGRequirement(), CardType.PTG, CardType.TOTW_GOLD},
                {new ExactlySilverRequirement(), CardType.RARE_SILVER, CardType.TOTW_SILVER},
                {new ExactlyBronzeRequirement(), CardType.NONRARE_BRONZE, CardType.RED_BRONZE},
                {new ExactlyNonRareRequirement(), CardType.NONRARE_SILVER, CardType.RARE_SILVER},
                {new ExactlyOrangeRequirement(), CardType.MOTM, CardType.IMOTM},
                {new ExactlyTOTSRequirement(), CardType.TOTS_GOLD, CardType.TOTS_SILVER},
                {new ExactlySBCFuttieRequirement(), CardType.PINK, CardType.FUTTIE2},
                {new ExactlyWCRequirement(), CardType.WC_ICO, CardType.LEGEND},
        };
        for (Object[] rule : rules) {
            CardType allowed = (CardType) rule[1];
            // The missed squad is all of the allowed type except one card of the refused type.
            check((SBCRequirement) rule[0], new SquadSamples().types(11, allowed), new SquadSamples().types(11, allowed).types(1, (CardType) rule[2]));
            // A squad of allowed cards with one empty slot also fails every such rule.
            assertFalse(((SBCRequirement) rule[0]).isFulfilled(new SquadSamples().types(11, allowed).empty(4).get()));
        }
        // Even the rule with no type limit needs all eleven slots filled.
        check(new AnyPlayersRequirement(), new SquadSamples(), new SquadSamples().empty(0));
        check(new DEVRequirement(), new SquadSamples(), new SquadSamples().empty(10));
    }
}
