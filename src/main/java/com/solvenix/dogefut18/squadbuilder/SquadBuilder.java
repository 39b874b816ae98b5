package com.solvenix.dogefut18.squadbuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A squad on a formation: slots 0-10 are the starting eleven (slot i is formation position i+1),
 * slots 11-22 the bench when it is used. Chemistry and rating are counted over the eleven only.
 * <ul>
 * <li>Link chemistry of two linked places: same nation, same league and same club add 1 each, so
 * 0 is red, 1 yellow and 2 or more green. A link to an empty place is 0.</li>
 * <li>Position fit (the badge colour): 3 the card's own position, 2 a close one (e.g. RB on RWB,
 * ST on CF), 1 the same line, 0 another line or a goalkeeper out of goal.</li>
 * <li>Player chemistry 0-10: the links of the place (each counted up to 2) on average give
 * 3 + 7 * average / 2, scaled by the fit (1, 0.8, 0.5, 0.2) and rounded.</li>
 * <li>Team chemistry: the sum over the eleven, at most 100.</li>
 * <li>Team rating: the average overall of the eleven, an empty place counting 0.</li>
 * </ul>
 */
public class SquadBuilder {

    private static final int STARTING = 11;
    private static final int WITH_BENCH = 23;
    private static final double[] FIT_FACTOR = {0.2, 0.5, 0.8, 1.0};
    private static final List<List<String>> CLOSE_POSITIONS = Arrays.asList(
            Arrays.asList("RB", "RWB"), Arrays.asList("LB", "LWB"), Arrays.asList("ST", "CF"),
            Arrays.asList("CAM", "CF"), Arrays.asList("RM", "RW"), Arrays.asList("LM", "LW"),
            Arrays.asList("CM", "CDM"), Arrays.asList("CM", "CAM"));

    private final SBFormation formation;
    private final SBCard[] cards;

    public SquadBuilder(SBFormation formation, boolean useBench) {
        this.formation = formation;
        this.cards = new SBCard[useBench ? WITH_BENCH : STARTING];
    }

    /**
     * Names are already chosen when the SBCards are made, so trueNames changes nothing here.
     */
    public SquadBuilder(SBFormation formation, boolean useBench, boolean trueNames) {
        this(formation, useBench);
    }

    /**
     * A null card empties the slot; a slot the squad does not have (bench without bench) is
     * ignored.
     */
    public void putCard(int index, SBCard card) {
        if (index >= 0 && index < cards.length) {
            cards[index] = card;
        }
    }

    public SBCard getCardAt(int index) {
        return index >= 0 && index < cards.length ? cards[index] : null;
    }

    public boolean hasCardAtIndex(int index) {
        return getCardAt(index) != null;
    }

    public SBFormation getFormation() {
        return formation;
    }

    public int getTeamRating() {
        int sum = 0;
        for (int i = 0; i < STARTING; i++) {
            SBCard card = cards[i];
            if (card != null) {
                sum += card.getOverall();
            }
        }
        return sum / STARTING;
    }

    public int getTeamChemistry() {
        int sum = 0;
        for (int i = 0; i < STARTING; i++) {
            sum += getPlayerChemistry(i);
        }
        return Math.min(sum, 100);
    }

    /**
     * 0 for an empty slot and for the bench.
     */
    public int getPlayerChemistry(int index) {
        SBCard card = getCardAt(index);
        if (index >= STARTING || card == null) {
            return 0;
        }
        List<Integer> links = formation.positions.get(index).links;
        double average = 0;
        if (!links.isEmpty()) {
            int sum = 0;
            for (Integer link : links) {
                sum += Math.min(getLinkChemistry(index, link - 1), 2);
            }
            average = (double) sum / links.size();
        }
        return (int) Math.round(FIT_FACTOR[getPosColorIndex(index)] * (3 + 7 * average / 2));
    }

    /**
     * Slots are 0-based.
     */
    public int getLinkChemistry(int from, int to) {
        SBCard a = getCardAt(from);
        SBCard b = getCardAt(to);
        if (a == null || b == null) {
            return 0;
        }
        int chemistry = 0;
        if (a.getNationId() == b.getNationId()) {
            chemistry++;
        }
        if (a.getLeagueId() == b.getLeagueId()) {
            chemistry++;
        }
        if (a.getClubId() == b.getClubId()) {
            chemistry++;
        }
        return chemistry;
    }

    /**
     * The position fit of the card in a starting slot, 0 for an empty slot.
     */
    public int getPosColorIndex(int index) {
        SBCard card = getCardAt(index);
        if (index >= STARTING || card == null) {
            return 0;
        }
        String own = card.getPosition();
        String place = formation.positionsNames.get(index);
        if (place.equals(own)) {
            return 3;
        }
        for (List<String> pair : CLOSE_POSITIONS) {
            if (pair.contains(own) && pair.contains(place)) {
                return 2;
            }
        }
        if ((isDefender(own) && isDefender(place)) || (isMidfielder(own) && isMidfielder(place))
                || (isForward(own) && isForward(place))) {
            return 1;
        }
        return 0;
    }

    /**
     * Match strength: the team rating moved by chemistry, from -5 at 0 to +5 at 100.
     */
    public int getScore() {
        return getTeamRating() + (getTeamChemistry() - 50) / 10;
    }

    /**
     * Card ids of the eleven in slot order, 0 for an empty slot.
     */
    public List<Integer> getMatchIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < STARTING; i++) {
            ids.add(cards[i] == null ? 0 : cards[i].getId());
        }
        return ids;
    }

    public static boolean isDefender(String position) {
        return "CB".equals(position) || "LB".equals(position) || "RB".equals(position)
                || "LWB".equals(position) || "RWB".equals(position);
    }

    public static boolean isMidfielder(String position) {
        return "CDM".equals(position) || "CM".equals(position) || "CAM".equals(position)
                || "LM".equals(position) || "RM".equals(position);
    }

    public static boolean isForward(String position) {
        return "ST".equals(position) || "CF".equals(position) || "LW".equals(position) || "RW".equals(position);
    }
}
