/*
 * Turns the app's bundled data into model objects: readCards parses a comma-separated card list
 * from a stream, and the parse*JsonData methods turn JSON arrays into formations, clubs, leagues,
 * packs and a rank-to-price map. Each parser reads its input once and builds a fresh collection.
 * Apart from readCards, which lets its exceptions through unwrapped, each parser wraps any failure
 * in a RuntimeException, so one bad entry aborts the whole load instead of being skipped.
 * cardToSBCard then joins a parsed Card with club and league lookups from the DAOs to build the
 * card model used by the squad builder.
 */
package com.solvenix.dogefut18.app;

import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.cases.CaseOfPacks;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardType;
import com.solvenix.dogefut18.game.Club;
import com.solvenix.dogefut18.game.ClubDao;
import com.solvenix.dogefut18.game.League;
import com.solvenix.dogefut18.game.LeagueDao;
import com.solvenix.dogefut18.game.PriceDao;
import com.solvenix.dogefut18.squadbuilder.SBCard;
import com.solvenix.dogefut18.squadbuilder.SBCardImpl;
import com.solvenix.dogefut18.squadbuilder.SBFormation;
import com.solvenix.dogefut18.squadbuilder.SBPosition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppManagerHelper {

    /**
     * Reads one card per line; each line needs at least 15 comma-separated columns in this order:
     * id, reversed name, position, overall, six attribute values, type code, player id, nation id,
     * club id and league id. Extra columns are ignored. A short line throws
     * ArrayIndexOutOfBoundsException, a non-numeric number column throws NumberFormatException and
     * an unknown type code throws RuntimeException; nothing is caught, so one bad line ends the
     * read and no list is returned.
     */
    public static List<Card> readCards(InputStream cardsData) throws IOException {
        List<Card> cards = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(cardsData));
        String line = null;
        while ((line = reader.readLine()) != null) {
            // split keeps interior empty strings, so an empty type column still yields "" here as
            // long as the id columns after it are filled; only trailing empty columns are dropped.
            String[] columns = line.split(",");
            Card card = new Card();
            int i = 0;
            card.id = Integer.valueOf(columns[i++]);
            // The name column holds the name reversed, so it is flipped back here, e.g. "cba"
            // becomes "abc".
            card.name = new StringBuilder(columns[i++]).reverse().toString();
            card.position = columns[i++];
            card.overall = Integer.valueOf(columns[i++]);
            card.vals = new HashMap<>();
            // The six attribute columns are not in attribute-list order: file columns one to six
            // go to Card.attributes entries 0, 2, 4, 1, 3, 5, so reordering these lines puts
            // values under the wrong attribute.
            card.vals.put(Card.attributes.get(0), Integer.valueOf(columns[i++]));
            card.vals.put(Card.attributes.get(2), Integer.valueOf(columns[i++]));
            card.vals.put(Card.attributes.get(4), Integer.valueOf(columns[i++]));
            card.vals.put(Card.attributes.get(1), Integer.valueOf(columns[i++]));
            card.vals.put(Card.attributes.get(3), Integer.valueOf(columns[i++]));
            card.vals.put(Card.attributes.get(5), Integer.valueOf(columns[i++]));
            String type = columns[i++];
            // Tiered types pick bronze / silver / gold by overall rating
            switch (type) {
                // An empty type column means a plain rare card.
                case "":
                    // Thresholds are strict: overall below 65 is bronze, 65 to 74 is silver, 75
                    // and up is gold. For example, an "NR" card with overall 70 becomes
                    // NONRARE_SILVER, and one with exactly 75 becomes NONRARE_GOLD.
                    if (card.overall < 65) {
                        card.cardType = CardType.RARE_BRONZE;
                    } else if (card.overall < 75) {
                        card.cardType = CardType.RARE_SILVER;
                    } else {
                        card.cardType = CardType.RARE_GOLD;
                    }
                    break;
                case "RED":
                    if (card.overall < 65) {
                        card.cardType = CardType.RED_BRONZE;
                    } else if (card.overall < 75) {
                        card.cardType = CardType.RED_SILVER;
                    } else {
                        card.cardType = CardType.RED_GOLD;
                    }
                    break;
                case "NR":
                    if (card.overall < 65) {
                        card.cardType = CardType.NONRARE_BRONZE;
                    } else if (card.overall < 75) {
                        card.cardType = CardType.NONRARE_SILVER;
                    } else {
                        card.cardType = CardType.NONRARE_GOLD;
                    }
                    break;
                case "IF":
                    if (card.overall < 65) {
                        card.cardType = CardType.TOTW_BRONZE;
                    } else if (card.overall < 75) {
                        card.cardType = CardType.TOTW_SILVER;
                    } else {
                        card.cardType = CardType.TOTW_GOLD;
                    }
                    break;
                // Special types map to a single CardType whatever the overall rating.
                case "LG": card.cardType = CardType.LEGEND;
                    break;
                case "OTW": card.cardType = CardType.OTW;
                    break;
                case "MOTM": card.cardType = CardType.MOTM;
                    break;
                case "IMOTM": card.cardType = CardType.IMOTM;
                    break;
                case "TOTS":
                    if (card.overall < 65) {
                        card.cardType = CardType.TOTS_BRONZE;
                    } else if (card.overall < 75) {
                        card.cardType = CardType.TOTS_SILVER;
                    } else {
                        card.cardType = CardType.TOTS_GOLD;
                    }
                    break;
                case "ORANGE": card.cardType = CardType.ORANGE;
                    break;
                case "SCREAM": card.cardType = CardType.SCREAM;
                    break;
                case "POTM": card.cardType = CardType.POTM;
                    break;
                case "TOTY": card.cardType = CardType.TOTY;
                    break;
                case "WC": card.cardType = CardType.WC;
                    break;
                case "RB": card.cardType = CardType.RB;
                    break;
                case "WC_ICO": card.cardType = CardType.WC_ICO;
                    break;
                case "BIR": card.cardType = CardType.BIR;
                    break;
                // Here the code and the constant differ: "SP" maps to GREEN, and further down
                // "MOVE" maps to MOVEMBER.
                case "SP": card.cardType = CardType.GREEN;
                    break;
                case "HERO": card.cardType = CardType.HERO;
                    break;
                case "FOF": card.cardType = CardType.FOF;
                    break;
                case "PTG": card.cardType = CardType.PTG;
                    break;
                case "MOVE": card.cardType = CardType.MOVEMBER;
                    break;
                case "TOTGS": card.cardType = CardType.TOTGS;
                    break;
                case "PTGS": card.cardType = CardType.PTGS;
                    break;
                // SBC, PRO, FUTMAS, SBCP and PINK are the only types that also set card.old; every
                // other type leaves it unchanged.
                case "SBC": card.cardType = CardType.SBC;
                    card.old = true;
                    break;
                case "PRO": card.cardType = CardType.PRO;
                    card.old = true;
                    break;
                case "FUTMAS": card.cardType = CardType.FUTMAS;
                    card.old = true;
                    break;
                case "SBCP": card.cardType = CardType.SBC_PREMIUM;
                    card.old = true;
                    break;
                case "FUTTIE": card.cardType = CardType.FUTTIE;
                    break;
                case "FUTTIE2": card.cardType = CardType.FUTTIE2;
                    break;
                case "CHAMP": card.cardType = CardType.CHAMP;
                    break;
                case "PINK": card.cardType = CardType.PINK;
                    card.old = true;
                    break;
                // An unknown code stops the whole read rather than skipping the line, so each new
                // type code needs its own case here.
                default: throw new RuntimeException("Wrong card type: "+type);
            }
            // The four id columns follow the type column and use the same running index i, so
            // inserting a column earlier in the line shifts all of them.
            card.playerId = Integer.valueOf(columns[i++]);
            card.nationId = Integer.valueOf(columns[i++]);
            card.clubId = Integer.valueOf(columns[i++]);
            card.leagueId = Integer.valueOf(columns[i++]);

            cards.add(card);
        }
        // Closing the BufferedReader also closes the InputStream passed in, so callers cannot
        // reuse it afterwards.
        reader.close();

        return cards;
    }

    /**
     * Builds a map from formation name to formation. Each JSON entry needs a name, a positions
     * array with at least 11 names and a links object keyed "1" through "11", each key holding an
     * array of ints. An entry whose name repeats overwrites the earlier one, and any missing key
     * or wrong type is rethrown as RuntimeException.
     */
    public static Map<String, SBFormation> parseFormationsJsonData(String json) {

        Map<String, SBFormation> formationMap = new HashMap<>();

        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject formationJson = jsonArray.getJSONObject(i);

                SBFormation formation = new SBFormation();
                formation.name = formationJson.getString("name");

                List<String> positionsNames = new ArrayList<>();

                JSONArray posNames = formationJson.getJSONArray("positions");
                for (int j = 0; j < posNames.length(); j++) {
                    positionsNames.add(posNames.getString(j));
                }
                formation.positionsNames = positionsNames;

                List<SBPosition> positions = new ArrayList<>();

                JSONObject linksObj = formationJson.getJSONObject("links");
                // Exactly 11 positions are built per formation whatever the array holds; extra
                // names stay in positionsNames but get no SBPosition, and fewer than 11 names
                // throws.
                for (int positionIndex = 0; positionIndex < 11; positionIndex++) {
                    SBPosition position = new SBPosition();
                    List<Integer> links = new ArrayList<>();
                    // Position numbers and link keys are 1-based, while positionsNames is indexed
                    // from 0, e.g. positionIndex = 0 gives position 1.
                    int pos = positionIndex + 1;
                    position.positionNum = pos;
                    position.positionName = positionsNames.get(positionIndex);
                    JSONArray posLinks = linksObj.getJSONArray(String.valueOf(pos));
                    for (int j = 0; j < posLinks.length(); j++) {
                        links.add(posLinks.getInt(j));
                    }
                    position.links = links;
                    positions.add(position);
                }
                formation.positions = positions;

                formationMap.put(formation.name, formation);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return formationMap;
    }


    /**
     * Each club entry must carry code, id and leagueId. Clubs are returned in array order, and
     * entries with the same id are all kept.
     */
    public static List<Club> parseClubsJsonData(String json) {

        List<Club> clubs = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject clubJson = jsonArray.getJSONObject(i);

                Club club = new Club();
                club.code = clubJson.getString("code");
                club.id = clubJson.getInt("id");
                club.leagueId = clubJson.getInt("leagueId");

                clubs.add(club);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return clubs;
    }

    public static List<League> parseLeaguesJsonData(String json) {

        List<League> leagues = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject leagueJson = jsonArray.getJSONObject(i);

                League league = new League();
                league.code = leagueJson.getString("code");
                league.id = leagueJson.getInt("id");
                league.flagId = leagueJson.getInt("flagId");
                // Only the value 1 marks a league hidden; 0 or any other number gives false.
                league.hidden = leagueJson.getInt("hidden") == 1;

                leagues.add(league);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return leagues;
    }

    /**
     * Parses pack definitions in array order. The keys name, id, type, text_color, file_name and
     * price are required. Every chance and guarantee key is optional; when one is absent, the
     * matching Case field keeps the value the constructor gave it.
     */
    public static List<Case> parsePacksJsonData(String json) {

        List<Case> packs = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject packJson = jsonArray.getJSONObject(i);

                String name = packJson.getString("name");
                String packId = packJson.getString("id");
                String type = packJson.getString("type");

                Case pack;
                if("case".equals(type)) {
                    // A case is constructed with the packs list this loop is still filling, not
                    // with a snapshot taken here.
                    pack = new CaseOfPacks(packs);
                } else {
                    pack = new Case();
                }

                pack.code = packId;
                pack.name = name;
                pack.textColor = packJson.getString("text_color");
                pack.fileName = packJson.getString("file_name");

                // The type string is checked only after the object is built. An unknown type
                // throws here, and the outer catch wraps it again, so callers see a
                // RuntimeException whose cause carries the message.
                switch (type) {
                    case "pack":
                        pack.caseType = Case.CaseType.PACK;
                        break;
                    case "case":
                        pack.caseType = Case.CaseType.CASE;
                        break;
                    case "scratch":
                        pack.caseType = Case.CaseType.SCRATCH;
                        break;
                    default:
                        throw new RuntimeException("Wrong case type: "+type);
                }

                // Each optional key is read only when present, but getInt still throws if the
                // value cannot be read as an int.
                if(packJson.has("scream")) {
                    pack.screamChance = packJson.getInt("scream");
                }
                if(packJson.has("bronze")) {
                    pack.bronzeChance = packJson.getInt("bronze");
                }
                if(packJson.has("gold")) {
                    pack.goldChance = packJson.getInt("gold");
                }
                if(packJson.has("silver")) {
                    pack.silverChance = packJson.getInt("silver");
                }
                if(packJson.has("totw")) {
                    pack.totwChance = packJson.getInt("totw");
                }
                if(packJson.has("toty")) {
                    pack.totyChance = packJson.getInt("toty");
                }
                if(packJson.has("tots")) {
                    pack.totsChance = packJson.getInt("tots");
                }
                if(packJson.has("otw")) {
                    pack.otwChance = packJson.getInt("otw");
                }
                if(packJson.has("legend")) {
                    pack.legendChance = packJson.getInt("legend");
                }
                if(packJson.has("midfielder_guarantee")) {
                    pack.midfielderGuarantee = packJson.getInt("midfielder_guarantee");
                }
                if(packJson.has("forward_guarantee")) {
                    pack.forwardGuarantee = packJson.getInt("forward_guarantee");
                }
                if(packJson.has("goalkeeper_guarantee")) {
                    pack.goalkeeperGuarantee = packJson.getInt("goalkeeper_guarantee");
                }
                if(packJson.has("defender_guarantee")) {
                    pack.defenderGuarantee = packJson.getInt("defender_guarantee");
                }
                if(packJson.has("ratings_refresh_guarantee")) {
                    pack.ratingsRefreshGuarantee = packJson.getInt("ratings_refresh_guarantee");
                }
                if(packJson.has("last_totw_guarantee")) {
                    pack.lastTotwGuarantee = packJson.getInt("last_totw_guarantee");
                }
                if(packJson.has("tots_guarantee")) {
                    pack.totsGuarantee = packJson.getInt("tots_guarantee");
                }
                if(packJson.has("bir_guarantee")) {
                    pack.birGuarantee = packJson.getInt("bir_guarantee");
                }
                if(packJson.has("totks_guarantee")) {
                    pack.totksGuarantee = packJson.getInt("totks_guarantee");
                }
                if(packJson.has("rank_guarantee")) {
                    pack.rankGuarantee = packJson.getInt("rank_guarantee");
                }
                if(packJson.has("summer_transfer")) {
                    pack.summerTransfer = packJson.getInt("summer_transfer");
                }
                if(packJson.has("wc_guarantee")) {
                    pack.wcGuarantee = packJson.getInt("wc_guarantee");
                }
                if(packJson.has("bronze_guarantee")) {
                    pack.bronzeGuarantee = packJson.getInt("bronze_guarantee");
                }
                if(packJson.has("red_guarantee")) {
                    pack.redGuarantee = packJson.getInt("red_guarantee");
                }
                if(packJson.has("toty_guarantee")) {
                    pack.totyGuarantee = packJson.getInt("toty_guarantee");
                }
                if(packJson.has("green_guarantee")) {
                    pack.greenGuarantee = packJson.getInt("green_guarantee");
                }
                if(packJson.has("silver_guarantee")) {
                    pack.silverGuarantee = packJson.getInt("silver_guarantee");
                }
                if(packJson.has("gold_guarantee")) {
                    pack.goldGuarantee = packJson.getInt("gold_guarantee");
                }
                if(packJson.has("chl_guarantee")) {
                    pack.chlGuarantee = packJson.getInt("chl_guarantee");
                }
                // Key names do not always match field names: "totgs" fills totgsChance and "motms"
                // fills motmChance.
                if(packJson.has("totgs")) {
                    pack.totgsChance = packJson.getInt("totgs");
                }
                if(packJson.has("motms")) {
                    pack.motmChance = packJson.getInt("motms");
                }
                if(packJson.has("totw_guarantee")) {
                    pack.totwGuarantee = packJson.getInt("totw_guarantee");
                }
                if(packJson.has("totw_84_guarantee")) {
                    pack.totw84Guarantee = packJson.getInt("totw_84_guarantee");
                }
                if(packJson.has("motm_guarantee")) {
                    pack.motmGuarantee = packJson.getInt("motm_guarantee");
                }
                if(packJson.has("otw_guarantee")) {
                    pack.otwGuarantee = packJson.getInt("otw_guarantee");
                }
                // For packs, hidden is read as a JSON boolean, while league entries use an integer
                // flag.
                if(packJson.has("hidden")) {
                    pack.hidden = packJson.getBoolean("hidden");
                }
                if(packJson.has("legend_guarantee")) {
                    pack.legendGuarantee = packJson.getInt("legend_guarantee");
                }
                if(packJson.has("nationId")) {
                    pack.nationId = packJson.getInt("nationId");
                }
                if(packJson.has("leagueId")) {
                    pack.leagueId = packJson.getInt("leagueId");
                }

                // Only cases are checked: the nine chances gold, silver, bronze, legend, totw,
                // otw, toty, tots and motm must add up to more than zero. Scream and totgs are not
                // counted, so a case whose nine counted chances are all zero fails even if scream
                // is set.
                if(pack.caseType == Case.CaseType.CASE) {
                    int sum = pack.goldChance + pack.silverChance +
                            pack.bronzeChance + pack.legendChance +
                            pack.totwChance + pack.otwChance +
                            pack.totyChance + pack.totsChance +
                            pack.motmChance;

                    if(sum <= 0) throw new RuntimeException("chances shoud be greater then 1000, current: "+sum);
                }

                // Price is required and goes through setAntiHackPrice rather than a plain field
                // assignment; a missing price key aborts the whole list.
                pack.setAntiHackPrice(packJson.getInt("price"));

                packs.add(pack);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return packs;

    }

    /**
     * Builds a squad-builder card for the given slot position, copying the Card's ids, rating,
     * position and type and taking the display name from getShortName(useSurname). When a DAO
     * lookup returns null, that code becomes an empty string instead of failing.
     */
    public static SBCard cardToSBCard(ClubDao clubDao, LeagueDao leagueDao, Card card, int position, boolean useSurname) {
        Club club = clubDao.findById(card.clubId);
        League league = leagueDao.findById(card.leagueId);

        return new SBCardImpl(card.id, position, card.playerId, card.nationId, card.leagueId, card.overall, card.position, card.clubId,
                card.getShortName(useSurname), card.cardType,
                club == null ? "" : club.code, league == null ? "" : league.code
                );
    }

    /**
     * Maps each rank to its price after subtracting PriceDao.ANTI_HACK_PRICE_SEED from the stored
     * value, e.g. a stored price equal to the seed plus 500 yields 500. A repeated rank keeps its
     * last entry, and any missing or non-numeric field aborts with RuntimeException.
     */
    public static Map<Integer, Integer> parsePriceJsonData(String json) {
        Map<Integer, Integer> priceMap = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject priceJson = jsonArray.getJSONObject(i);
                int rank = priceJson.getInt("rank");
                int price = priceJson.getInt("price") - PriceDao.ANTI_HACK_PRICE_SEED;

                priceMap.put(rank, price);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return priceMap;
    }
}
