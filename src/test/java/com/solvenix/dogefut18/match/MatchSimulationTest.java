/*
 * Tests the match simulation without Android, on hand-built card, formation, club and league
 * stores. The squads are a strong one-club eleven and a weak eleven with no links. The first test
 * plays the same seeds from both sides' viewpoints and checks that the two results mirror each
 * other. It also checks the strength gap and who can score. Further tests check that a server
 * tournament entry rates the same as an online squad, and how often MatchResultOracle lets the
 * weaker side win, and by how much.
 */
package com.solvenix.dogefut18.match;

import com.solvenix.dogefut18.dogemaster.Score;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardDao;
import com.solvenix.dogefut18.game.CardType;
import com.solvenix.dogefut18.game.Club;
import com.solvenix.dogefut18.game.ClubDao;
import com.solvenix.dogefut18.game.League;
import com.solvenix.dogefut18.game.LeagueDao;
import com.solvenix.dogefut18.server.ServerPlayer;
import com.solvenix.dogefut18.squadbuilder.FormationDao;
import com.solvenix.dogefut18.squadbuilder.SBCard;
import com.solvenix.dogefut18.squadbuilder.SBFormation;
import com.solvenix.dogefut18.squadbuilder.SquadSamples;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class MatchSimulationTest {

    /**
     * Ids 1 to 11 are the strong cards and ids 21 to 31 the weak ones. Slot i of each squad takes
     * position SquadSamples.POSITIONS.get(i), so id 1 and id 21 sit in slot 0.
     */
    private final List<Card> cards = new ArrayList<>();
    private final CardDao cardDao;
    /**
     * Only the 4-4-2 formation is known, which every squad here uses.
     */
    private final FormationDao formationDao = new FormationDao(Collections.<String, SBFormation>singletonMap("4-4-2", SquadSamples.formation442()));
    private final ClubDao clubDao = new ClubDao(new ArrayList<Club>());
    private final LeagueDao leagueDao = new LeagueDao(new ArrayList<League>());

    public MatchSimulationTest() {
        for (int i = 0; i < 11; i++) {
            // The strong card in slot i shares nation, league and club 1 with the other ten, so
            // the squad links fully.
            cards.add(card(1 + i, i, 1, 90));       // strong: one club, overall 90
            // The weak card gets group 100 + i, for example 105 for slot 5. No two weak cards
            // share a nation, league or club.
            cards.add(card(21 + i, i, 100 + i, 70)); // weak: no links, overall 70
        }
        cardDao = new CardDao(cards);
    }

    /**
     * The group number fills nation, league and club at once, so one number decides all three
     * links.
     */
    private static Card card(int id, int slot, int group, int overall) {
        Card card = new Card();
        card.id = id;
        card.playerId = id;
        card.name = "Player " + id;
        card.nationId = group;
        card.leagueId = group;
        card.clubId = group;
        card.overall = overall;
        card.position = SquadSamples.POSITIONS.get(slot);
        card.cardType = CardType.RARE_GOLD;
        return card;
    }

    /**
     * Returns eleven consecutive ids from first; for example, 21 gives 21 to 31.
     */
    private static List<Integer> ids(int first) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            ids.add(first + i);
        }
        return ids;
    }

    private static MatchSquad squad(int first, String name) {
        MatchSquad squad = new MatchSquad();
        squad.players = ids(first);
        squad.formation = "4-4-2";
        squad.teamName = name;
        return squad;
    }

    @Test
    public void matchFromTwoSquadsIsTheSameOnBothDevices() {
        MatchSimulation mine = new MatchSimulation(cardDao, formationDao, clubDao, leagueDao, squad(1, "Alice"), squad(21, "Bob"));
        // The same two squads with sides swapped stand for the other device in the match.
        MatchSimulation theirs = new MatchSimulation(cardDao, formationDao, clubDao, leagueDao, squad(21, "Bob"), squad(1, "Alice"));
        int wins = 0;
        boolean lastSlotScored = false;
        for (int seed = 0; seed < 300; seed++) {
            // Both simulations draw from a fresh Random with the same seed, so they see the same
            // number stream.
            MatchScorersOracle.MatchResultWithScorers result = MatchScorersOracle.getGoogleGamesSimulationMatchResult(new Random(seed), mine);
            MatchScorersOracle.MatchResultWithScorers other = MatchScorersOracle.getGoogleGamesSimulationMatchResult(new Random(seed), theirs);
            // With the same seed, this side's goals must carry the same keys as the other device's
            // opponent goals, and the reverse.
            assertEquals(result.myGoals.keySet(), other.opponentGoals.keySet());
            assertEquals(result.opponentGoals.keySet(), other.myGoals.keySet());
            // No seed in 0 to 299 may end in a draw.
            assertNotEquals(result.getMyGoalsCount(), result.getOpponentGoalsCount());
            if (result.getMyGoalsCount() > result.getOpponentGoalsCount()) {
                wins++;
            }
            for (SBCard scorer : result.myGoals.values()) {
                // Goalkeepers never score: ids 1 and 21 sit in slot 0 and are excluded by the
                // bounds.
                assertTrue(scorer.getId() > 1 && scorer.getId() <= 11); // never the goalkeeper (id 1)
                lastSlotScored |= scorer.getId() == 11;
            }
            for (SBCard scorer : result.opponentGoals.values()) {
                assertTrue(scorer.getId() > 21 && scorer.getId() <= 31);
            }
        }
        // With 90 against 70 and full links against none, at least 295 of the 300 seeds must be
        // wins for the strong side.
        assertTrue("the far stronger side wins: " + wins, wins >= 295);
        // At least one seed must see id 11, the last slot, score, so the last index is reachable
        // by the scorer choice.
        assertTrue("the eleventh player scores too", lastSlotScored);
    }

    @Test
    public void tournamentTeamsPlayWithTheSameStrength() {
        ServerPlayer strong = new ServerPlayer();
        strong.formation = "4-4-2";
        strong.players = ids(1);
        strong.teamName = "Alice";
        ServerPlayer weak = new ServerPlayer();
        weak.formation = "4-4-2";
        weak.players = ids(21);
        weak.teamName = "Bob";
        // A ServerPlayer holds the same formation, ids and name as a MatchSquad, so both
        // constructors must build teams with equal squad scores.
        MatchSimulation server = new MatchSimulation(cardDao, formationDao, clubDao, leagueDao, strong, weak);
        MatchSimulation online = new MatchSimulation(cardDao, formationDao, clubDao, leagueDao, squad(1, "Alice"), squad(21, "Bob"));
        assertEquals(online.getMyTeam().squadBuilder.getScore(), server.getMyTeam().squadBuilder.getScore());
        assertEquals(online.getOpponentTeam().squadBuilder.getScore(), server.getOpponentTeam().squadBuilder.getScore());
        assertEquals("Bob", server.getOpponentTeam().teamName);
    }

    @Test
    public void anUpsetCanBeWonByMoreThanOneGoal() {
        int upsets = 0;
        int wideUpsets = 0;
        for (int seed = 0; seed < 2000; seed++) {
            // Two sides rated 80 and 79 play 2000 seeds, and goals2 belongs to the 79 side.
            Score score = MatchResultOracle.getScore(new Random(seed), 80, 79);
            if (score.goals2 > score.goals1) {
                upsets++;
                if (score.goals2 - score.goals1 >= 2) {
                    wideUpsets++;
                }
            }
        }
        // The lower side must win more than 700 and fewer than 1200 times, that is 35 to 60
        // percent.
        assertTrue(upsets > 700 && upsets < 1200);
        // Of those upsets, more than a tenth and fewer than a third must be by two goals or more.
        assertTrue("upsets by 2+ goals: " + wideUpsets, wideUpsets > upsets / 10 && wideUpsets < upsets / 3);
    }
}
