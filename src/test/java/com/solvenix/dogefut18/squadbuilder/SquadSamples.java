package com.solvenix.dogefut18.squadbuilder;

import com.solvenix.dogefut18.app.AppManagerHelper;
import com.solvenix.dogefut18.game.CardType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Test squads on the 4-4-2 of sb.json: by default eleven gold cards of nation 1, league 1, club 1,
 * overall 80, each in its own position. Card id = 100 + slot.
 */
public class SquadSamples {
    public static final List<String> POSITIONS = formation442().positionsNames;

    /** The 4-4-2 of assets/sb.json, read as the app reads it. */
    public static SBFormation formation442() {
        try {
            String json = new String(Files.readAllBytes(Paths.get("src/main/assets/sb.json")), StandardCharsets.UTF_8);
            return AppManagerHelper.parseFormationsJsonData(json).get("4-4-2");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static SBCard card(int slot, String position, int nation, int league, int club, int overall, CardType type) {
        return new SBCardImpl(100 + slot, 0, 1000 + slot, nation, league, overall, position, club, "P" + slot, type, "C", "L");
    }

    private final SquadBuilder squad = new SquadBuilder(formation442(), false);

    public SquadSamples() {
        for (int i = 0; i < 11; i++) {
            set(i, 1, 1, 1, 80, CardType.RARE_GOLD);
        }
    }

    public SquadSamples set(int slot, int nation, int league, int club, int overall, CardType type) {
        squad.putCard(slot, card(slot, POSITIONS.get(slot), nation, league, club, overall, type));
        return this;
    }

    /** The first n slots get the card type. */
    public SquadSamples types(int n, CardType type) {
        for (int i = 0; i < n; i++) {
            SBCard c = squad.getCardAt(i);
            set(i, c.getNationId(), c.getLeagueId(), c.getClubId(), c.getOverall(), type);
        }
        return this;
    }

    /** The first n slots get nation, league and club 100 + slot (all different). */
    public SquadSamples mixed(int n) {
        for (int i = 0; i < n; i++) {
            set(i, 100 + i, 100 + i, 100 + i, squad.getCardAt(i).getOverall(), squad.getCardAt(i).getCardType());
        }
        return this;
    }

    public SquadSamples empty(int slot) {
        squad.putCard(slot, null);
        return this;
    }

    public SquadSamples position(int slot, String position) {
        SBCard c = squad.getCardAt(slot);
        squad.putCard(slot, card(slot, position, c.getNationId(), c.getLeagueId(), c.getClubId(), c.getOverall(), c.getCardType()));
        return this;
    }

    public SquadBuilder get() {
        return squad;
    }
}
