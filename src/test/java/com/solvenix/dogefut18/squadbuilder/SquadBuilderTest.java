/*
 * Checks SquadBuilder's chemistry and rating numbers on the 4-4-2 test squads from SquadSamples.
 * Each test starts from eleven identical gold cards rated 80 and changes one aspect at a time:
 * shared nation, league and club, position fit, an empty place, or a card beyond the eleven.
 */
package com.solvenix.dogefut18.squadbuilder;

import com.solvenix.dogefut18.game.CardType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Chemistry and rating rules of a squad.
 */
public class SquadBuilderTest {

    @Test
    public void oneClubInPositionHasFullChemistry() {
        // With every card sharing nation, league and club and standing in its own position,
        // chemistry peaks: 100 team, 10 per player, 3 per link, position colour 3. The team rating
        // is 80 and the score is 85.
        SquadBuilder squad = new SquadSamples().get();
        assertEquals(100, squad.getTeamChemistry());
        assertEquals(10, squad.getPlayerChemistry(6));
        assertEquals(3, squad.getLinkChemistry(0, 1));
        assertEquals(3, squad.getPosColorIndex(9));
        assertEquals(80, squad.getTeamRating());
        assertEquals(85, squad.getScore());
    }

    @Test
    public void linksCountNationLeagueAndClub() {
        SquadSamples squads = new SquadSamples().mixed(11);
        squads.set(1, 7, 100, 200, 80, CardType.RARE_GOLD); // LB: same league as the GK (slot 0)
        squads.set(2, 100, 100, 300, 80, CardType.RARE_GOLD); // CB: same nation and league as the GK
        SquadBuilder squad = squads.get();
        // The link value follows the number of shared attributes: league only gives 1, nation and
        // league give 2, and none gives 0. The all-shared default gives 3.
        assertEquals(1, squad.getLinkChemistry(0, 1));
        assertEquals(2, squad.getLinkChemistry(0, 2));
        assertEquals(0, squad.getLinkChemistry(5, 6));
        // every link red, everyone in position: 3 each
        assertEquals(3, squad.getPlayerChemistry(10));
        assertTrue(squad.getTeamChemistry() < 50);
        assertTrue(squad.getScore() < new SquadSamples().get().getScore());
    }

    @Test
    public void positionFitScalesPlayerChemistry() {
        // Only the position is changed. Slot 6 as CDM gets colour 2 and chemistry 8, while slots 5
        // and 0 get colour 0, with slot 0 left at chemistry 2. Slot 9 as RW gets colour 1.
        SquadBuilder squad = new SquadSamples().position(6, "CDM").position(5, "CB").position(0, "ST").get();
        assertEquals(2, squad.getPosColorIndex(6));
        assertEquals(8, squad.getPlayerChemistry(6));
        assertEquals(0, squad.getPosColorIndex(5));
        assertEquals(0, squad.getPosColorIndex(0));
        assertEquals(1, new SquadSamples().position(9, "RW").get().getPosColorIndex(9));
        assertEquals(2, squad.getPlayerChemistry(0));
    }

    @Test
    public void emptyPlacesCountZeroAndBenchIsLeftOut() {
        SquadBuilder squad = new SquadSamples().empty(10).get();
        // An empty place counts as zero in the rating: 80 * 10 / 11 is 800 / 11, which is 72 in
        // integer division. The empty place also has zero chemistry, links and colour, and match
        // id 0, while filled places keep 100 + slot (106 for slot 6).
        assertEquals(80 * 10 / 11, squad.getTeamRating());
        assertEquals(0, squad.getPlayerChemistry(10));
        assertEquals(0, squad.getLinkChemistry(9, 10));
        assertEquals(0, squad.getPosColorIndex(10));
        assertEquals(0, (int) squad.getMatchIds().get(10));
        assertEquals(106, (int) squad.getMatchIds().get(6));
        // A squad built with false ignores slot 15, so nothing is stored there.
        squad.putCard(15, SquadSamples.card(15, "ST", 1, 1, 1, 99, CardType.RARE_GOLD));
        assertNull(squad.getCardAt(15));

        SquadBuilder withBench = new SquadSamples().get();
        // Built with true, the squad stores slot 15 but leaves it out of the rating (still 80) and
        // of chemistry (0), even at overall 99.
        SquadBuilder bench = new SquadBuilder(SquadSamples.formation442(), true);
        for (int i = 0; i < 11; i++) {
            bench.putCard(i, withBench.getCardAt(i));
        }
        bench.putCard(15, SquadSamples.card(15, "ST", 9, 9, 9, 99, CardType.RARE_GOLD));
        assertEquals(99, bench.getCardAt(15).getOverall());
        assertEquals(80, bench.getTeamRating());
        assertEquals(0, bench.getPlayerChemistry(15));
    }
}
