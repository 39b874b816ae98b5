/*
 * Builds the full catalogue of SquadBuilderChallange objects on every getSBCs call, keyed by code,
 * and returns either the top-level map or the child map of one group challenge. Each private
 * builder creates one challenge and puts it into the map it is handed. It sets the code, reward
 * player id, requirement list and, for child challenges, a flag, display name and pack string.
 * Group challenges take two steps: detail builders first fill a separate LinkedHashMap, then a
 * group builder stores that map as childSBCs of a parent that goes into the top-level map. The
 * only state shared between methods is the NationDao from the constructor, which reaches the
 * requirements built by addNationSBC.
 */
package com.solvenix.dogefut18.sbc;

import com.solvenix.dogefut18.game.NationDao;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Nothing is cached between calls. Each getSBCs call creates new challenge objects and new
 * requirement lists, so a caller that edits a returned challenge does not change what the next
 * call returns.
 */
public class SBCManager {

    /**
     * Passed unchanged into every ExactlyCountryRequirement made by addNationSBC, and read by no
     * other method here. The constructor stores it without any null check.
     */
    private final NationDao nationDao;

    /**
     * Only stores the dao; no challenge is built here, so all the work of assembling the catalogue
     * happens inside each getSBCs call.
     */
    public SBCManager(NationDao nationDao) {
        this.nationDao = nationDao;
    }

    /**
     * Builds one standalone challenge with its own reward player and a fixed requirement layout:
     * the optional extra requirement first, then MinRedRequirement, MinTeamRatingRequirement and
     * MinTeamChemistryRequirement from minRed, minRating and chemistry. For the "rose" call the
     * list becomes LeagueRequirement(england, 1, 3), MinRedRequirement(2),
     * MinTeamRatingRequirement(84), MinTeamChemistryRequirement(80). Unlike the detail builders it
     * sets no flagResId, name or pack, so those keep whatever a new SquadBuilderChallange holds.
     */
    private void addFutmasSBC(int playerId, String code, int minRed, int minRating, int chemistry, SBCRequirement additionalRequirement, Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = code;
        challange.rewardPlayerId = playerId;
        // A fresh list for each challenge, so two challenges never share one requirements list
        // even when they are built from identical arguments.
        challange.requirements = new ArrayList<>();
        // Null means no extra condition. The "vardy" and "werner" calls pass null and end with
        // three requirements. "pirlo" ends with four, because its LeagueRequirement is inserted
        // ahead of the red, rating and chemistry entries.
        if (additionalRequirement != null) {
            challange.requirements.add(additionalRequirement);
        }

        challange.requirements.add(new MinRedRequirement(minRed));
        challange.requirements.add(new MinTeamRatingRequirement(minRating));
        challange.requirements.add(new MinTeamChemistryRequirement(chemistry));
        // Every builder in this class leaves formation null, so no challenge in the catalogue
        // names a formation.
        challange.formation = null;

        // Keyed by the code argument, so a repeated code would replace the earlier challenge in
        // the map. The 31 codes passed from getSBCs differ from each other and from every other
        // top-level key.
        result.put(challange.code, challange);
    }

    /**
     * Rebuilds the whole catalogue, then returns one level of it. With parentSBC null, the
     * top-level map comes back, holding standalone challenges and group parents in the order they
     * are added below. With a parentSBC, its code is looked up in the fresh map and that entry's
     * childSBCs is returned; code "europe" yields the 14 nation challenges keyed "nation7" to
     * "nation46". The code must be a top-level key: get returns null for anything else, and
     * reading childSBCs on null throws a NullPointerException, so a child code such as "nation7"
     * fails this way.
     */
    public Map<String, SquadBuilderChallange> getSBCs(SquadBuilderChallange parentSBC, boolean createParent) {
        // LinkedHashMap keeps insertion order, so the order of calls in this method is the order
        // callers see when they iterate. For a standalone parent code, the returned childSBCs is
        // whatever a new SquadBuilderChallange holds, because no standalone builder assigns it.
        Map<String, SquadBuilderChallange> result = new LinkedHashMap<>();

        // Standalone challenges go straight into result. Each builder creates its own object under
        // a fixed code, such as "kompany" or "carik", and carries its own reward player id.
        addKompanySBC(result);
        addCarikSBC(result);
        addDefoeSBC(result);
        addCrouchSBC(result);
        addDeRossiSBC(result);
        addBouSBC(result);

        // Group pattern: a separate map is filled with the detail challenges, then the group
        // builder stores that same map object as the parent's childSBCs and puts only the parent
        // into result. Details are therefore not top-level keys and are reached only through their
        // parent.
        Map<String, SquadBuilderChallange> buffonGrp = new LinkedHashMap<>();
        addBuffon1DetailSBC(buffonGrp);
        addBuffon2DetailSBC(buffonGrp);
        // The parent's key is "buffongrp", which keeps it apart from the standalone "buffon"
        // challenge added later by addFutmasSBC. With equal keys, that later put would have
        // replaced this group in result.
        addBuffonGroupSBC(result, buffonGrp);

        Map<String, SquadBuilderChallange> iniestaGrp = new LinkedHashMap<>();
        // Children are inserted in the order "iniesta1" to "iniesta4", which is the order the
        // group's childSBCs map iterates.
        addIniesta1DetailSBC(iniestaGrp);
        addIniesta2DetailSBC(iniestaGrp);
        addIniesta3DetailSBC(iniestaGrp);
        addIniesta4DetailSBC(iniestaGrp);
        addIniestaGroupSBC(result, iniestaGrp);

        // Nation children are collected per region. Each addNationSBC call keys its challenge
        // "nation" plus the country id, so two calls with the same country id in one region would
        // leave only the later one.
        Map<String, SquadBuilderChallange> europe = new LinkedHashMap<>();

        // Arguments are reward player id, country id, rating floor and chemistry floor. This call
        // gives key "nation7", reward 48207, MinTeamRatingRequirement(80) and
        // MinTeamChemistryRequirement(85). Every nation call passes 85 as chemistry; only the
        // reward, country and rating differ.
        addNationSBC(europe, 48207, 7, 80, 85);
        addNationSBC(europe, 48206, 13, 75, 85);
        addNationSBC(europe, 48205, 14, 80, 85);
        addNationSBC(europe, 48204, 18, 81, 85);
        addNationSBC(europe, 48203, 21, 81, 85);
        addNationSBC(europe, 48202, 25, 70, 85);
        addNationSBC(europe, 48201, 27, 80, 85);
        addNationSBC(europe, 48200, 34, 77, 85);
        addNationSBC(europe, 48199, 36, 70, 85);
        addNationSBC(europe, 48198, 37, 75, 85);
        addNationSBC(europe, 48197, 38, 77, 85);
        addNationSBC(europe, 48196, 40, 75, 85);
        addNationSBC(europe, 48195, 45, 81, 85);
        addNationSBC(europe, 48194, 46, 75, 85);
        // Puts the parent "europe" into result over the 14 entries above. The child map is
        // assigned, not copied, so the parent holds the very map built here.
        addEuropeSBC(result, europe);

        Map<String, SquadBuilderChallange> africa = new LinkedHashMap<>();
        // Entries keep the listed order, not country-id order: after country 103 come 110, 117 and
        // then 108, and iterating the africa children follows exactly that sequence.
        addNationSBC(africa, 48193, 103, 71, 85);
        addNationSBC(africa, 48192, 110, 71, 85);
        addNationSBC(africa, 48191, 117, 73, 85);
        addNationSBC(africa, 48190, 108, 73, 85);
        addNationSBC(africa, 48189, 129, 75, 85);
        addNationSBC(africa, 48188, 133, 73, 85);
        addNationSBC(africa, 48187, 136, 74, 85);
        addNationSBC(africa, 48186, 140, 69, 85);
        addAfricaSBC(result, africa);

        Map<String, SquadBuilderChallange> asia = new LinkedHashMap<>();
        // Four entries keyed "nation195", "nation167", "nation163" and "nation183". Their rating
        // floors run from 66 for country 183 up to 70 for country 167.
        addNationSBC(asia, 48185, 195, 67, 85);
        addNationSBC(asia, 48184, 167, 70, 85);
        addNationSBC(asia, 48183, 163, 69, 85);
        addNationSBC(asia, 48182, 183, 66, 85);
        addAsiaSBC(result, asia);

        Map<String, SquadBuilderChallange> americas = new LinkedHashMap<>();
        // Eight entries. Country 54 carries a rating floor of 85, the highest of any nation
        // challenge and equal to its chemistry floor.
        addNationSBC(americas, 48181, 52, 83, 85);
        addNationSBC(americas, 48180, 54, 85, 85);
        addNationSBC(americas, 48179, 70, 67, 85);
        addNationSBC(americas, 48178, 55, 76, 85);
        addNationSBC(americas, 48177, 56, 80, 85);
        addNationSBC(americas, 48176, 83, 77, 85);
        addNationSBC(americas, 48175, 95, 74, 85);
        addNationSBC(americas, 48174, 60, 81, 85);
        addAmericasSBC(result, americas);

        // Player group: the four detail builders each add one child, keyed "neymar1" to "neymar4",
        // and then addNeymarGroupSBC adds the parent "neymar".
        Map<String, SquadBuilderChallange> neymar = new LinkedHashMap<>();
        addNeymar1DetailSBC(neymar);
        addNeymar2DetailSBC(neymar);
        addNeymar3DetailSBC(neymar);
        addNeymar4DetailSBC(neymar);
        addNeymarGroupSBC(result, neymar);

        // Four children keyed "mbappe1" to "mbappe4". All four use the half_rare_gold flag and
        // pack strings of "86+" or "87+".
        Map<String, SquadBuilderChallange> mbappe = new LinkedHashMap<>();
        addMbappe1DetailSBC(mbappe);
        addMbappe2DetailSBC(mbappe);
        addMbappe3DetailSBC(mbappe);
        addMbappe4DetailSBC(mbappe);
        addMbappeGroupSBC(result, mbappe);

        // Only two children here, "zaha1" and "zaha2". A group's child map may hold any number of
        // entries.
        Map<String, SquadBuilderChallange> zaha = new LinkedHashMap<>();
        addZaha1DetailSBC(zaha);
        addZaha2DetailSBC(zaha);
        addZahaGroupSBC(result, zaha);

        // The parent of this map is keyed "salahthree" and its children "salah31" to "salah36".
        // The older salah group further down uses "salah" with children "salah1" to "salah4". The
        // two sets never collide, because child codes live only in their own maps.
        Map<String, SquadBuilderChallange> salah3 = new LinkedHashMap<>();
        addSalah3Detail1SBC(salah3);
        addSalah3Detail2SBC(salah3);
        addSalah3Detail3SBC(salah3);
        addSalah3Detail4SBC(salah3);
        addSalah3Detail5SBC(salah3);
        addSalah3Detail6SBC(salah3);
        addSalah3GroupSBC(result, salah3);

        // Top-level key "sane2" belongs to this group. The older sane group's second child uses
        // the code "sane2group", but that key sits inside the sane child map, so the two do not
        // compete.
        Map<String, SquadBuilderChallange> sane2 = new LinkedHashMap<>();
        addSane2Detail1SBC(sane2);
        addSane2Detail2SBC(sane2);
        addSane2Detail3SBC(sane2);
        addSane2GroupSBC(result, sane2);

        Map<String, SquadBuilderChallange> griezmann = new LinkedHashMap<>();
        // Arguments are the short club code, the rating floor and the club id. This call makes key
        // "griezmannBIL", display name "BIL", ExactlyTeamRequirement("BIL", 448),
        // MinTeamRatingRequirement(78) and chemistry 95.
        addGriezmannSBC(griezmann, "BIL", 78, 448);
        addGriezmannSBC(griezmann, "ATL", 84, 240);
        addGriezmannSBC(griezmann, "LEG", 74, 100888);
        addGriezmannSBC(griezmann, "ALA", 73, 463);
        addGriezmannSBC(griezmann, "BAR", 85, 241);
        addGriezmannSBC(griezmann, "GET", 72, 1860);
        addGriezmannSBC(griezmann, "GIR", 72, 110062);
        addGriezmannSBC(griezmann, "LEV", 73, 1853);
        addGriezmannSBC(griezmann, "MAL", 74, 573);
        addGriezmannSBC(griezmann, "VIG", 74, 450);
        addGriezmannSBC(griezmann, "DEP", 75, 242);
        addGriezmannSBC(griezmann, "ESP", 76, 452);
        addGriezmannSBC(griezmann, "BET", 75, 449);
        addGriezmannSBC(griezmann, "REA", 85, 243);
        addGriezmannSBC(griezmann, "SOC", 77, 457);
        addGriezmannSBC(griezmann, "EIB", 76, 467);
        addGriezmannSBC(griezmann, "SEV", 78, 481);
        addGriezmannSBC(griezmann, "LPA", 74, 472);
        addGriezmannSBC(griezmann, "VAL", 76, 461);
        addGriezmannSBC(griezmann, "VIL", 77, 483);
        // A map as the second argument selects the group overload at compile time. That overload
        // creates the "griezmann" parent over the 20 club children built above.
        addGriezmannSBC(result, griezmann);

        // Same club-detail pattern as griezmann under the "debruyne" prefix, giving keys such as
        // "debruyneARS". The 20 club codes here are distinct, so no entry overwrites another.
        Map<String, SquadBuilderChallange> debruyne =new LinkedHashMap<>();
        addDeBruyneSBC(debruyne, "ARS", 83, 1);
        addDeBruyneSBC(debruyne, "BOU", 73, 1943);
        addDeBruyneSBC(debruyne, "BUR", 74, 1796);
        addDeBruyneSBC(debruyne, "CHE", 83, 5);
        addDeBruyneSBC(debruyne, "CRP", 73, 1799);
        addDeBruyneSBC(debruyne, "EVE", 77, 7);
        addDeBruyneSBC(debruyne, "HUD", 71, 1939);
        addDeBruyneSBC(debruyne, "LEI", 71, 95);
        addDeBruyneSBC(debruyne, "LIV", 83, 9);
        addDeBruyneSBC(debruyne, "CIT", 83, 10);
        addDeBruyneSBC(debruyne, "MUN", 83, 11);
        addDeBruyneSBC(debruyne, "NEW", 72, 13);
        addDeBruyneSBC(debruyne, "SOU", 74, 17);
        addDeBruyneSBC(debruyne, "TOT", 82, 18);
        addDeBruyneSBC(debruyne, "STO", 74, 1806);
        addDeBruyneSBC(debruyne, "SWE", 73, 1960);
        addDeBruyneSBC(debruyne, "WAT", 76, 1795);
        addDeBruyneSBC(debruyne, "BRI", 67, 1808);
        addDeBruyneSBC(debruyne, "WES", 75, 19);
        addDeBruyneSBC(debruyne, "WBA", 75, 109);
        // The map-typed second argument picks the group overload, which adds parent "debruyne"
        // with reward 44720.
        addDeBruyneSBC(result, debruyne);

        // Two standalone challenges that carry only a rating floor and a chemistry floor.
        addTeodorczykSBC(result);
        addBoboSBC(result);

        // Two children, "kaka1" and "kaka2", then the parent "kaka". The parent keeps a reference
        // to this same map, so the call order below fixes where "kaka" sits in result rather than
        // what its children are.
        Map<String, SquadBuilderChallange> kaka = new LinkedHashMap<>();
        addKakaDetail1SBC(kaka);
        addKakaDetail2SBC(kaka);
        addKakaGroupSBC(result, kaka);

        // Parent key "salahtwo" with children "salah21" to "salah23". Its children are inserted as
        // 1, 2, 3, although their builders are declared in a different order further down.
        Map<String, SquadBuilderChallange> salah2 = new LinkedHashMap<>();
        addSalah2Detail1SBC(salah2);
        addSalah2Detail2SBC(salah2);
        addSalah2Detail3SBC(salah2);
        addSalah2GroupSBC(result, salah2);

        // Three children keyed "aguero1" to "aguero3", each with pack "85+".
        Map<String, SquadBuilderChallange> aguero = new LinkedHashMap<>();
        addAgueroDetail1SBC(aguero);
        addAgueroDetail2SBC(aguero);
        addAgueroDetail3SBC(aguero);
        addAgueroGroupSBC(result, aguero);

        Map<String, SquadBuilderChallange> thiago = new LinkedHashMap<>();
        // Children keyed "thiago" plus the club code; this one is "thiagoKOL" with club id 31 and
        // rating floor 75. Across the 18 clubs, "BAY" has the highest floor, 83.
        addThiagoSBC(thiago, "KOL", 75, 31);
        addThiagoSBC(thiago, "MAI", 73, 169);
        addThiagoSBC(thiago, "LEV", 76, 32);
        addThiagoSBC(thiago, "DOR", 79, 22);
        addThiagoSBC(thiago, "MON", 76, 23);
        addThiagoSBC(thiago, "FRA", 74, 1824);
        addThiagoSBC(thiago, "AUG", 72, 100409);
        addThiagoSBC(thiago, "BAY", 83, 21);
        addThiagoSBC(thiago, "SCH", 76, 34);
        addThiagoSBC(thiago, "HAM", 72, 28);
        addThiagoSBC(thiago, "HER", 74, 166);
        addThiagoSBC(thiago, "LEI", 74, 112172);
        addThiagoSBC(thiago, "FRE", 71, 25);
        addThiagoSBC(thiago, "WER", 74, 38);
        addThiagoSBC(thiago, "HOF", 74, 10029);
        addThiagoSBC(thiago, "WOL", 74, 175);
        addThiagoSBC(thiago, "HAN", 72, 485);
        addThiagoSBC(thiago, "VFB", 72, 36);
        // The group overload adds parent "thiago" with reward 43254.
        addThiagoSBC(result, thiago);

        // Two standalone challenges with their own reward ids and no children.
        addCristianoSBC(result);
        addKanePOTMSBC(result);

        // Twenty-two club children keyed "giovinco" plus the code. Rating floors run from 65 for
        // "MIN" up to 69 for "SEA".
        Map<String, SquadBuilderChallange> giovinco = new LinkedHashMap<>();

        addGiovincoSBC(giovinco, "ATL", 67, 112885);
        addGiovincoSBC(giovinco, "CHI", 68, 693);
        addGiovincoSBC(giovinco, "COL", 68, 694);
        addGiovincoSBC(giovinco, "COM", 67, 687);
        addGiovincoSBC(giovinco, "DCU", 66, 688);
        addGiovincoSBC(giovinco, "DAL", 68, 695);
        addGiovincoSBC(giovinco, "HOU", 67, 698);
        addGiovincoSBC(giovinco, "GAL", 68, 697);
        addGiovincoSBC(giovinco, "MIN", 65, 111138);
        addGiovincoSBC(giovinco, "MON", 67, 111139);
        addGiovincoSBC(giovinco, "REV", 68, 691);
        addGiovincoSBC(giovinco, "CIT", 67, 112828);
        addGiovincoSBC(giovinco, "RED", 67, 689);
        addGiovincoSBC(giovinco, "ORL", 67, 112606);
        addGiovincoSBC(giovinco, "PHI", 67, 112134);
        addGiovincoSBC(giovinco, "PRT", 68, 111140);
        addGiovincoSBC(giovinco, "REA", 66, 111065);
        addGiovincoSBC(giovinco, "EAR", 67, 111928);
        addGiovincoSBC(giovinco, "SEA", 69, 111144);
        addGiovincoSBC(giovinco, "KAN", 68, 696);
        addGiovincoSBC(giovinco, "TOR", 68, 111651);
        addGiovincoSBC(giovinco, "VAN", 67, 101112);

        // The group overload adds the parent "giovinco" over the 22 children.
        addGiovincoSBC(result, giovinco);

        // Twenty club children. "JUV" has the highest floor, 83, and "CRO" the lowest, 69.
        Map<String, SquadBuilderChallange> hamsik = new LinkedHashMap<>();

        addHamsikSBC(hamsik, "ATA", 73, 39);
        addHamsikSBC(hamsik, "BEN", 70, 112026);
        addHamsikSBC(hamsik, "BOL", 74, 189);
        addHamsikSBC(hamsik, "CAG", 72, 1842);
        addHamsikSBC(hamsik, "VER", 73, 192);
        addHamsikSBC(hamsik, "CRO", 69, 110734);
        addHamsikSBC(hamsik, "FIO", 74, 110374);
        addHamsikSBC(hamsik, "GEN", 73, 110556);
        addHamsikSBC(hamsik, "HEL", 71, 206);
        addHamsikSBC(hamsik, "INT", 78, 44);
        addHamsikSBC(hamsik, "JUV", 83, 45);
        addHamsikSBC(hamsik, "LAZ", 76, 46);
        addHamsikSBC(hamsik, "MIL", 78, 47);
        addHamsikSBC(hamsik, "NAP", 79, 48);
        addHamsikSBC(hamsik, "ROM", 79, 52);
        addHamsikSBC(hamsik, "SAM", 74, 1837);
        addHamsikSBC(hamsik, "SAS", 74, 111974);
        addHamsikSBC(hamsik, "FER", 71, 112791);
        addHamsikSBC(hamsik, "TOR", 75, 54);
        addHamsikSBC(hamsik, "UDI", 72, 55);

        // The group overload adds parent "hamsik" with reward 44544's neighbour id 41544 as set
        // inside it.
        addHamsikSBC(result, hamsik);

        // Thirty-one standalone challenges share one builder. Each call passes reward id, code,
        // MinRedRequirement count, rating floor, chemistry floor and an optional extra
        // requirement. Here "buffon" gets reward 41446 and the requirements
        // MinCountryRequirement(3, italy, 27), red 1, rating 85 and chemistry 70.
        addFutmasSBC(41446, "buffon", 1, 85, 70, new MinCountryRequirement(3, R.string.italy, 27), result);
        addFutmasSBC(41447, "fabinho", 1, 83, 30, new MinCountryRequirement(4, R.string.france, 18), result);
        addFutmasSBC(41448, "rose", 2, 84, 80, new LeagueRequirement(R.string.england, 1, 3), result);
        addFutmasSBC(41443, "wijn", 2, 84, 75, new LeagueRequirement(R.string.england, 1, 4), result);
        // Null leaves out the extra requirement, so "naing" gets only red count 2, rating 87 and
        // chemistry 60.
        addFutmasSBC(41444, "naing", 2, 87, 60, null, result);
        addFutmasSBC(41445, "koscielny", 2, 85, 70, new MinCountryRequirement(3, R.string.france, 18), result);
        addFutmasSBC(41442, "pirlo", 2, 85, 80, new LeagueRequirement(R.string.italy, 3, 4), result);
        addFutmasSBC(41439, "keita", 2, 84, 75, new LeagueRequirement(R.string.germany, 4, 4), result);
        addFutmasSBC(41440, "vardy", 1, 86, 70, null, result);
        addFutmasSBC(41441, "allesandri", 1, 83, 80, new LeagueRequirement(R.string.france, 5, 2), result);
        addFutmasSBC(41387, "ibra", 1, 85, 70, new LeagueRequirement(R.string.england, 1, 4), result);
        addFutmasSBC(41388, "werner", 1, 85, 75, null, result);
        addFutmasSBC(41389, "meunier", 1, 83, 80, new LeagueRequirement(R.string.france, 5, 2), result);
        addFutmasSBC(41390, "musa", 1, 84, 75, null, result);
        addFutmasSBC(41391, "lingard", 1, 83, 80, new MinCountryRequirement(2, R.string.england, 14), result);
        addFutmasSBC(41392, "paulinho", 1, 85, 70, new LeagueRequirement(R.string.spain, 2, 4), result);
        addFutmasSBC(41355, "junuz", 1, 81, 80, new LeagueRequirement(R.string.germany, 4, 3), result);
        addFutmasSBC(41356, "dijk", 2, 84, 75, null, result);
        addFutmasSBC(41357, "alba", 1, 86, 70, new MinCountryRequirement(2, R.string.spain, 45), result);
        addFutmasSBC(41354, "boufal", 1, 82, 80, new LeagueRequirement(R.string.england, 1, 4), result);
        addFutmasSBC(41353, "murier", 1, 84, 70, new LeagueRequirement(R.string.spain, 2, 2), result);
        addFutmasSBC(41352, "herrera", 1, 85, 70, new LeagueRequirement(R.string.england, 1, 2), result);
        // "mkhitaryan" passes 3 as its red count, the largest among these calls; every other call
        // passes 1 or 2.
        addFutmasSBC(41341, "mkhitaryan", 3, 86, 70, new LeagueRequirement(R.string.england, 1, 4), result);
        addFutmasSBC(41342, "draxler", 1, 83, 80, new LeagueRequirement(R.string.france, 5, 2), result);
        addFutmasSBC(41343, "rugani", 1, 81, 80, new MinCountryRequirement(2, R.string.italy, 27), result);
        addFutmasSBC(41344, "berardi", 1, 83, 80, null, result);
        addFutmasSBC(41346, "lemar", 1, 84, 70, new MinCountryRequirement(3, R.string.france, 18), result);
        addFutmasSBC(41345, "koulibaly", 2, 84, 75, new LeagueRequirement(R.string.italy, 3, 3), result);
        addFutmasSBC(41349, "gnabry", 1, 81, 80, new MinCountryRequirement(2, R.string.germany, 21), result);
        addFutmasSBC(41348, "azpicilueta", 1, 86, 70, new MinCountryRequirement(2, R.string.spain, 45), result);
        addFutmasSBC(41350, "antonio", 1, 84, 80, new LeagueRequirement(R.string.england, 1, 3), result);

        // Four children keyed "salah1" to "salah4", added in numeric order before the "salah"
        // parent.
        Map<String, SquadBuilderChallange> salah = new LinkedHashMap<>();
        addSalahDetail1SBC(salah);
        addSalahDetail2SBC(salah);
        addSalahDetail3SBC(salah);
        addSalahDetail4SBC(salah);
        addSalahGroupSBC(result, salah);

        // Standalone; its LeagueRequirement is built from R.string.mls with id 11 and count 6.
        addValeriSBC(result);

        // Twenty club children built with the "old_inform" pack and the fra flag. "PSG" has the
        // highest floor, 80.
        Map<String, SquadBuilderChallange> cavani = new LinkedHashMap<>();

        addCavaniSBC(cavani, "AMI", 70, 1816);
        addCavaniSBC(cavani, "ANG", 73, 1530);
        addCavaniSBC(cavani, "MON", 76, 69);
        addCavaniSBC(cavani, "SAE", 73, 1819);
        addCavaniSBC(cavani, "DIJ", 70, 110569);
        addCavaniSBC(cavani, "GUI", 73, 62);
        addCavaniSBC(cavani, "EST", 68, 294);
        addCavaniSBC(cavani, "MET", 69, 68);
        addCavaniSBC(cavani, "NAT", 72, 71);
        addCavaniSBC(cavani, "BOR", 74, 59);
        addCavaniSBC(cavani, "LIL", 72, 65);
        addCavaniSBC(cavani, "MOT", 72, 70);
        addCavaniSBC(cavani, "NIC", 74, 72);
        addCavaniSBC(cavani, "LYO", 74, 66);
        addCavaniSBC(cavani, "MAR", 76, 219);
        addCavaniSBC(cavani, "PSG", 80, 73);
        addCavaniSBC(cavani, "CEA", 70, 210);
        addCavaniSBC(cavani, "REN", 72, 74);
        addCavaniSBC(cavani, "STR", 69, 76);
        addCavaniSBC(cavani, "TOU", 73, 1809);

        // The group overload adds the "cavani" parent with reward 41213.
        addCavaniSBC(result, cavani);

        // Standalone, with only a rating floor of 83 and a chemistry floor of 90.
        addAlSomaSBC(result);

        // Four children. The second is keyed "sane2group" rather than "sane2", a key that exists
        // only inside this child map.
        Map<String, SquadBuilderChallange> sane = new LinkedHashMap<>();
        addSaneDetail1SBC(sane);
        addSaneDetail2SBC(sane);
        addSaneDetail3SBC(sane);
        addSaneDetail4SBC(sane);
        addSaneGroupSBC(result, sane);

        // Standalone challenges added one after another, each under its own fixed code. The last
        // of them, "gold", is built differently: it has no reward player.
        addMaguireSBC(result);
        addChristiansenSBC(result);
        addRigoniSBC(result);
        addVieraSBC(result);
        addDafoeSBC(result);
        addGomezSBC(result);
        addGoldenUpgradeSBC(result);

        // Twenty-four club children keyed "moore" plus the code, such as "mooreVIL". Floors run
        // from 65 for "BRN" and "MIL" up to 72 for "VIL".
        Map<String, SquadBuilderChallange> moore = new LinkedHashMap<>();

        addMooreSBC(moore,"VIL", 72, 2);
        addMooreSBC(moore,"BRN", 65, 1932);
        addMooreSBC(moore,"BIR", 70, 88);
        addMooreSBC(moore,"BOL", 67, 4);
        addMooreSBC(moore,"BRE", 68, 1925);
        addMooreSBC(moore,"BRI", 66, 1919);
        addMooreSBC(moore,"BUR", 67, 15015);
        addMooreSBC(moore,"CAR", 69, 1961);
        addMooreSBC(moore,"DER", 70, 91);
        addMooreSBC(moore,"FUL", 70, 144);
        addMooreSBC(moore,"HUL", 70, 1952);
        addMooreSBC(moore,"IPS", 68, 94);
        addMooreSBC(moore,"LED", 70, 8);
        addMooreSBC(moore,"MID", 71, 12);
        addMooreSBC(moore,"MIL", 65, 97);
        addMooreSBC(moore,"NOT", 68, 14);
        addMooreSBC(moore,"NOR", 70, 1792);
        addMooreSBC(moore,"PRE", 67, 1801);
        addMooreSBC(moore,"QPR", 68, 15);
        addMooreSBC(moore,"RDG", 70, 1793);
        addMooreSBC(moore,"SHU", 66, 1794);
        addMooreSBC(moore,"SHE", 71, 1807);
        addMooreSBC(moore,"SUN", 70, 106);
        addMooreSBC(moore,"WOL", 70, 110);
        // The group overload adds parent "moore" with reward 20775.
        addMooreSBC(result, moore);

        // Codes are used as given, whatever their length. "AZ" has two letters and yields key
        // "younesAZ", name "AZ" and ExactlyTeamRequirement("AZ", 1906).
        Map<String, SquadBuilderChallange> younes = new LinkedHashMap<>();
        addDeYounesSBC(younes, "HAA", 67, 650);
        addDeYounesSBC(younes, "AJA", 74, 245);
        addDeYounesSBC(younes, "AZ", 70, 1906);
        addDeYounesSBC(younes, "EXC", 66, 1971);
        addDeYounesSBC(younes, "FEY", 74, 246);
        addDeYounesSBC(younes, "GRO", 69, 1915);
        addDeYounesSBC(younes, "HEE", 70, 1913);
        addDeYounesSBC(younes, "ALM", 67, 100634);
        addDeYounesSBC(younes, "NAC", 67, 1904);
        addDeYounesSBC(younes, "ZWO", 67, 1914);
        addDeYounesSBC(younes, "KER", 66, 1902);
        addDeYounesSBC(younes, "ROT", 65, 100646);
        addDeYounesSBC(younes, "EIN", 73, 247);
        addDeYounesSBC(younes, "TWE", 68, 1908);
        addDeYounesSBC(younes, "UTR", 70, 1903);
        addDeYounesSBC(younes, "VIT", 69, 1909);
        addDeYounesSBC(younes, "VVV", 65, 100651);
        addDeYounesSBC(younes, "WIL", 66, 1907);

        // The group overload adds parent "younes" over the 18 children.
        addDeYounesSBC(result, younes);

        // Four children keyed "kane1" to "kane4". The top-level "kanepotm" added earlier is a
        // separate standalone challenge, not part of this group.
        Map<String, SquadBuilderChallange> kane = new LinkedHashMap<>();
        addKaneDetail1SBC(kane);
        addKaneDetail2SBC(kane);
        addKaneDetail3SBC(kane);
        addKaneDetail4SBC(kane);
        addKaneGroupSBC(result, kane);

        // Eighteen club children with the por flag. "POR" and "SPO" share the highest floor, 78.
        Map<String, SquadBuilderChallange> casillas = new LinkedHashMap<>();
        addCasillasDetailSBC(casillas, "BEL", 70, 1889);
        addCasillasDetailSBC(casillas, "BOA", 69, 1898);
        addCasillasDetailSBC(casillas, "CHA", 70, 518);
        addCasillasDetailSBC(casillas, "PRA", 68, 10020);
        addCasillasDetailSBC(casillas, "POR", 78, 236);
        addCasillasDetailSBC(casillas, "FEI", 68, 10019);
        addCasillasDetailSBC(casillas, "MAR", 70, 1893);
        addCasillasDetailSBC(casillas, "MOR", 68, 1900);
        addCasillasDetailSBC(casillas, "PAC", 69, 1892);
        addCasillasDetailSBC(casillas, "PRT", 67, 10031);
        addCasillasDetailSBC(casillas, "RIO", 70, 744);
        addCasillasDetailSBC(casillas, "BRA", 74, 1896);
        addCasillasDetailSBC(casillas, "BEN", 77, 234);
        addCasillasDetailSBC(casillas, "SPO", 78, 237);
        addCasillasDetailSBC(casillas, "TON", 67, 112516);
        addCasillasDetailSBC(casillas, "VIL", 71, 666);
        addCasillasDetailSBC(casillas, "GUI", 72, 1887);
        addCasillasDetailSBC(casillas, "SET", 70, 665);
        // Unlike the overloaded builders above, this group uses a distinct method name,
        // addCasillasGroupSBC. It creates parent "casillas" with reward 19608.
        addCasillasGroupSBC(result, casillas);

        // Sixteen club children keyed "promes" plus the code. "PET" has the highest floor, 75.
        Map<String, SquadBuilderChallange> promes = new LinkedHashMap<>();
        addPromesDetailSBC(promes, "TER", 69, 110109);
        addPromesDetailSBC(promes, "PER", 66, 110234);
        addPromesDetailSBC(promes, "MAK", 67, 100766);
        addPromesDetailSBC(promes, "MOS", 73, 315);
        addPromesDetailSBC(promes, "DIN", 69, 312);
        addPromesDetailSBC(promes, "ROS", 68, 110231);
        addPromesDetailSBC(promes, "SKA", 65, 110101);
        addPromesDetailSBC(promes, "KRA", 73, 112218);
        addPromesDetailSBC(promes, "LOK", 73, 100765);
        addPromesDetailSBC(promes, "KAZ", 72, 110227);
        addPromesDetailSBC(promes, "SPA", 74, 100767);
        addPromesDetailSBC(promes, "TOS", 66, 113704);
        addPromesDetailSBC(promes, "TUL", 66, 110756);
        addPromesDetailSBC(promes, "UFA", 68, 110822);
        addPromesDetailSBC(promes, "URA", 66, 111264);
        addPromesDetailSBC(promes, "PET", 75, 100769);
        addPromesGroupSBC(result, promes);

        // Four player-group children, "mane1" to "mane4", mixing league, country and club
        // requirements.
        Map<String, SquadBuilderChallange> mane = new LinkedHashMap<>();
        addManeDetail1SBC(mane);
        addManeDetail2SBC(mane);
        addManeDetail3SBC(mane);
        addManeDetail4SBC(mane);
        addManeGroupSBC(result, mane);

        // Eighteen club children with the tur flag; "BES" has the highest floor, 77.
        Map<String, SquadBuilderChallange> quaresma = new LinkedHashMap<>();
        addQuaresmaDetailSBC(quaresma, "BEL", 69, 111340);
        addQuaresmaDetailSBC(quaresma, "ALA", 68, 113142);
        addQuaresmaDetailSBC(quaresma, "ANT", 71, 741);
        addQuaresmaDetailSBC(quaresma, "MED", 74, 101014);
        addQuaresmaDetailSBC(quaresma, "BES", 77, 327);
        addQuaresmaDetailSBC(quaresma, "BUR", 71, 742);
        addQuaresmaDetailSBC(quaresma, "FEN", 75, 326);
        addQuaresmaDetailSBC(quaresma, "GAL", 74, 325);
        addQuaresmaDetailSBC(quaresma, "GEN", 68, 101025);
        addQuaresmaDetailSBC(quaresma, "GOZ", 68, 101026);
        addQuaresmaDetailSBC(quaresma, "KAR", 69, 112122);
        addQuaresmaDetailSBC(quaresma, "KAS", 68, 111339);
        addQuaresmaDetailSBC(quaresma, "KAY", 70, 101020);
        addQuaresmaDetailSBC(quaresma, "KON", 69, 101033);
        addQuaresmaDetailSBC(quaresma, "EVK", 67, 113259);
        addQuaresmaDetailSBC(quaresma, "OSM", 71, 112958);
        addQuaresmaDetailSBC(quaresma, "SIV", 67, 101041);
        addQuaresmaDetailSBC(quaresma, "TRA", 73, 436);
        addQuaresmaGroupSBC(result, quaresma);

        // Eighteen club children with the mex flag. "MON" and "TIG" share the highest floor, 72.
        Map<String, SquadBuilderChallange> gignac = new LinkedHashMap<>();
        addGignacDetailSBC(gignac, "AME", 71, 1879);
        addGignacDetailSBC(gignac, "ATL", 68, 101114);
        addGignacDetailSBC(gignac, "LOB", 68, 111035);
        addGignacDetailSBC(gignac, "CRU", 70, 1878);
        addGignacDetailSBC(gignac, "GUA", 69, 1880);
        addGignacDetailSBC(gignac, "LEO", 69, 110781);
        addGignacDetailSBC(gignac, "MOR", 69, 1028);
        addGignacDetailSBC(gignac, "MON", 72, 1032);
        addGignacDetailSBC(gignac, "NEC", 68, 101121);
        addGignacDetailSBC(gignac, "PAC", 71, 110147);
        addGignacDetailSBC(gignac, "PUE", 67, 110152);
        addGignacDetailSBC(gignac, "QUE", 69, 110150);
        addGignacDetailSBC(gignac, "SAN", 70, 110144);
        addGignacDetailSBC(gignac, "TIG", 72, 1970);
        addGignacDetailSBC(gignac, "TIJ", 69, 111678);
        addGignacDetailSBC(gignac, "DEP", 70, 1882);
        addGignacDetailSBC(gignac, "UNA", 70, 1881);
        addGignacDetailSBC(gignac, "TIB", 69, 110145);
        // Last builder call. After it, result holds every top-level challenge, and the return
        // statement that follows picks either the whole map or one parent's children.
        addGignacGroupSBC(result, gignac);

        // for a group challenge only its child challenges are returned
        return parentSBC != null ? result.get(parentSBC.code).childSBCs : result;
    }

    private void addInform84SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "84";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.in_form_gold;
        challange.textColor = "#d6c263";
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(84));
        challange.requirements.add(new MinTeamChemistryRequirement(30));
        challange.formation = null;
        challange.name = "84+ TOTW guarantee";
        challange.reusable = true;
        challange.pack = "sbc2";
        result.put(challange.code, challange);
    }

    /**
     * Reusable top-level challenge with no reward player. Its requirements are
     * ExactlyGoldRequirement and MinTeamChemistryRequirement(50), with pack string "allgold" and
     * the half_rare_gold flag. It is the only challenge in getSBCs's result that has reusable set.
     */
    private void addGoldenUpgradeSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "gold";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyGoldRequirement());
        challange.requirements.add(new MinTeamChemistryRequirement(50));
        challange.formation = null;
        // Assigned true here. The other builders called from getSBCs never touch reusable, so they
        // keep the value a new SquadBuilderChallange starts with.
        challange.reusable = true;
        challange.pack = "allgold";
        challange.name = "Golden Upgrade";
        result.put(challange.code, challange);
    }

    /**
     * Creates parent "quaresma" with reward 19432 and one ComplexSBCRequirement built from
     * R.string.group_sbc_tur. It stores the caller's child map as childSBCs and puts only the
     * parent into result. Like every group parent here, it sets no flagResId, name or pack.
     */
    private SquadBuilderChallange addQuaresmaGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "quaresma";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 19432;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_tur));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Builds one club child. The short code becomes the suffix of the key, the display name and
     * the first ExactlyTeamRequirement argument. The call with "BES", 77 and 327 yields key
     * "quaresmaBES", name "BES", ExactlyTeamRequirement("BES", 327), MinTeamRatingRequirement(77)
     * and chemistry 95, with the tur flag and "allgold" pack.
     */
    private void addQuaresmaDetailSBC(Map<String, SquadBuilderChallange> result, String code, int minRating, int teamId) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "quaresma" + code;
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.tur;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyTeamRequirement(code, teamId));
        challange.requirements.add(new MinTeamRatingRequirement(minRating));
        challange.requirements.add(new MinTeamChemistryRequirement(95));
        challange.name = code;
        challange.formation = null;
        challange.pack = "allgold";
        result.put(challange.code, challange);
    }

    /**
     * Creates parent "gignac" with reward 19431 and a single ComplexSBCRequirement from
     * R.string.group_sbc_mex, then stores the passed map as its childSBCs.
     */
    private SquadBuilderChallange addGignacGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "gignac";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 19431;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_mex));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Parent "mane" with reward 19532. Like the other player groups, it uses
     * R.string.group_sbc_player rather than a region string for its one ComplexSBCRequirement.
     */
    private SquadBuilderChallange addManeGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "mane";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 19532;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Child "mane1" with ExactlyLeagueRequirement(1), rating 83 and chemistry 95. League id 1 is
     * the same id that LeagueRequirement calls elsewhere pair with R.string.england.
     */
    private void addManeDetail1SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "mane1";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyLeagueRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(95));
        challange.name = "English league";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Child "mane2" with four requirements: MaxDifferentCountryRequirement(3),
     * MinCountryRequirement(2, senegal, 136), rating 82 and chemistry 90, and pack "84+".
     */
    private void addManeDetail2SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "mane2";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MaxDifferentCountryRequirement(3));
        challange.requirements.add(new MinCountryRequirement(2, R.string.senegal, 136));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "Senegal";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Child "mane3" with three MinClubRequirement entries, each with count 1, for club ids 68, 191
     * and 17, plus rating 78 and chemistry 75. It is the only mane child with pack "inform".
     */
    private void addManeDetail3SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "mane3";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "Metz (MET)", 68));
        challange.requirements.add(new MinClubRequirement(1, "Salzburg (SAL)", 191));
        challange.requirements.add(new MinClubRequirement(1, "Southampton (SOU)", 17));
        challange.requirements.add(new MinTeamRatingRequirement(78));
        challange.requirements.add(new MinTeamChemistryRequirement(75));
        challange.name = "Journey";
        challange.formation = null;
        challange.pack = "inform";
        result.put(challange.code, challange);
    }

    /**
     * Child "mane4" with MinClubRequirement count 1 for club ids 1795, 1799 and 1, plus rating 80
     * and chemistry 90, and pack "83+".
     */
    private void addManeDetail4SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "mane4";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "Watford (WAT)", 1795));
        challange.requirements.add(new MinClubRequirement(1, "Crystal Palace (CRP)", 1799));
        challange.requirements.add(new MinClubRequirement(1, "Arsenal (ARS)", 1));
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "Goals";
        challange.formation = null;
        challange.pack = "83+";
        result.put(challange.code, challange);
    }

    /**
     * Club child for the gignac group with the mex flag and "allgold" pack. "TIG", 72 and 1970
     * gives key "gignacTIG", ExactlyTeamRequirement("TIG", 1970), rating 72 and chemistry 95.
     */
    private void addGignacDetailSBC(Map<String, SquadBuilderChallange> result, String code, int minRating, int teamId) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "gignac" + code;
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.mex;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyTeamRequirement(code, teamId));
        challange.requirements.add(new MinTeamRatingRequirement(minRating));
        challange.requirements.add(new MinTeamChemistryRequirement(95));
        challange.name = code;
        challange.formation = null;
        challange.pack = "allgold";
        result.put(challange.code, challange);
    }

    /**
     * Club child for the casillas group with the por flag and "allgold" pack. "POR", 78 and 236
     * gives key "casillasPOR", name "POR", ExactlyTeamRequirement("POR", 236) and rating 78, with
     * chemistry fixed at 95.
     */
    private void addCasillasDetailSBC(Map<String, SquadBuilderChallange> result, String code, int minRating, int teamId) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "casillas" + code;
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.por;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyTeamRequirement(code, teamId));
        challange.requirements.add(new MinTeamRatingRequirement(minRating));
        challange.requirements.add(new MinTeamChemistryRequirement(95));
        challange.name = code;
        challange.formation = null;
        challange.pack = "allgold";
        result.put(challange.code, challange);
    }

    /**
     * Club child for the promes group with the rus flag and "allgold" pack. "PET", 75 and 100769
     * yields key "promesPET" and ExactlyTeamRequirement("PET", 100769).
     */
    private void addPromesDetailSBC(Map<String, SquadBuilderChallange> result, String code, int minRating, int teamId) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "promes" + code;
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.rus;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyTeamRequirement(code, teamId));
        challange.requirements.add(new MinTeamRatingRequirement(minRating));
        challange.requirements.add(new MinTeamChemistryRequirement(95));
        challange.name = code;
        challange.formation = null;
        challange.pack = "allgold";
        result.put(challange.code, challange);
    }

    /**
     * Parent "promes" with reward 19607 and one ComplexSBCRequirement from R.string.group_sbc_rus,
     * holding the caller's child map.
     */
    private SquadBuilderChallange addPromesGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "promes";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 19607;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_rus));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Parent "casillas" with reward 19608 and R.string.group_sbc_por. It is called from getSBCs
     * under this name rather than as an overload of the detail builder.
     */
    private SquadBuilderChallange addCasillasGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "casillas";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 19608;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_por));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Parent "kane" with reward 19609 and the shared group_sbc_player string, over children
     * "kane1" to "kane4".
     */
    private SquadBuilderChallange addKaneGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "kane";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 19609;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Child "kane1" with MinClubRequirement(2, label, 18), MinTotwRequirement(2), rating 81 and
     * chemistry 90, and pack "84+".
     */
    private void addKaneDetail1SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "kane1";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(2, "Tottenham (TOT)", 18));
        challange.requirements.add(new MinTotwRequirement(2));
        challange.requirements.add(new MinTeamRatingRequirement(81));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "Spurs";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Child "kane2" with MinCountryRequirement(4, england, 14), rating 82 and chemistry 90. The
     * same R.string.england resource goes with id 14 in country requirements and id 1 in league
     * requirements, so the numeric argument is what tells them apart.
     */
    private void addKaneDetail2SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "kane2";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(4, R.string.england, 14));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "England";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Child "kane3" with MinTotwRequirement(3), rating 86 and chemistry 50. It is the only kane
     * child with pack "85+".
     */
    private void addKaneDetail3SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "kane3";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTotwRequirement(3));
        challange.requirements.add(new MinTeamRatingRequirement(86));
        challange.requirements.add(new MinTeamChemistryRequirement(50));
        challange.name = "Now we're here";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "kane4" with only rating 67 and chemistry 75, the lowest rating floor among the
     * player-group children, and pack "82+".
     */
    private void addKaneDetail4SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "kane4";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(67));
        challange.requirements.add(new MinTeamChemistryRequirement(75));
        challange.name = "From the Bottom";
        challange.formation = null;
        challange.pack = "82+";
        result.put(challange.code, challange);
    }

    /**
     * Club child for the younes group with the hol flag and "inform" pack. "AJA", 74 and 245 gives
     * key "younesAJA" and ExactlyTeamRequirement("AJA", 245).
     */
    private void addDeYounesSBC(Map<String, SquadBuilderChallange> result, String code, int minRating, int teamId) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "younes" + code;
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.hol;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyTeamRequirement(code, teamId));
        challange.requirements.add(new MinTeamRatingRequirement(minRating));
        challange.requirements.add(new MinTeamChemistryRequirement(95));
        challange.name = code;
        challange.formation = null;
        challange.pack = "inform";
        result.put(challange.code, challange);
    }

    /**
     * Group overload, chosen by its map parameter. It creates parent "younes" with reward 20774
     * and R.string.group_sbc_hol.
     */
    private SquadBuilderChallange addDeYounesSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "younes";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 20774;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_hol));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Standalone with one country, one league, a rating and a chemistry requirement:
     * MinCountryRequirement(1, argentina, 52), LeagueRequirement(russia, 6, 1), rating 82 and
     * chemistry 80. "viera", "gomez" and "dafoe" follow the same four-part shape.
     */
    private void addRigoniSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "rigoni";
        challange.rewardPlayerId = 20825;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(1, R.string.argentina, 52));
        challange.requirements.add(new LeagueRequirement(R.string.russia, 6, 1));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Standalone "viera": MinCountryRequirement(1, spain, 45) and LeagueRequirement(spain, 2, 1),
     * then rating 82 and chemistry 80.
     */
    private void addVieraSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "viera";
        challange.rewardPlayerId = 20824;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(1, R.string.spain, 45));
        challange.requirements.add(new LeagueRequirement(R.string.spain, 2, 1));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Standalone "gomez": country id 21 and league id 4, both built with R.string.germany, then
     * rating 82 and chemistry 80.
     */
    private void addGomezSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "gomez";
        challange.rewardPlayerId = 20823;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(1, R.string.germany, 21));
        challange.requirements.add(new LeagueRequirement(R.string.germany, 4, 1));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Standalone "christiansen": MinTotwRequirement(1), LeagueRequirement(finland, 19, 1), rating
     * 75 and chemistry 90.
     */
    private void addChristiansenSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "christiansen";
        challange.rewardPlayerId = 20799;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new LeagueRequirement(R.string.finland, 19, 1));
        challange.requirements.add(new MinTeamRatingRequirement(75));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Standalone "maguire": MinTotwRequirement(1), LeagueRequirement(england2, 31, 3), rating 75
     * and chemistry 90. The england2 resource goes with league id 31, not 1.
     */
    private void addMaguireSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "maguire";
        challange.rewardPlayerId = 41113;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new LeagueRequirement(R.string.england2, 31, 3));
        challange.requirements.add(new MinTeamRatingRequirement(75));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Standalone "alsoma" with only rating 83 and chemistry 90.
     */
    private void addAlSomaSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "alsoma";
        challange.rewardPlayerId = 41214;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Standalone "valeri": the LeagueRequirement built from R.string.mls with id 11 and count 6
     * comes first, followed by MinTotwRequirement(1), rating 76 and chemistry 90.
     */
    private void addValeriSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "valeri";
        challange.rewardPlayerId = 41238;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.mls, 11, 6));
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(76));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Standalone "dafoe": england appears twice, as country id 14 and as league id 1, each with
     * count 1, plus rating 82 and chemistry 80.
     */
    private void addDafoeSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "dafoe";
        challange.rewardPlayerId = 20826;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(1, R.string.england, 14));
        challange.requirements.add(new LeagueRequirement(R.string.england, 1, 1));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Club child for the moore group with the eng flag and "inform" pack. "QPR", 68 and 15 yields
     * key "mooreQPR" and ExactlyTeamRequirement("QPR", 15).
     */
    private void addMooreSBC(Map<String, SquadBuilderChallange> result, String code, int minRating, int teamId) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "moore" + code;
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.eng;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyTeamRequirement(code, teamId));
        challange.requirements.add(new MinTeamRatingRequirement(minRating));
        challange.requirements.add(new MinTeamChemistryRequirement(95));
        challange.name = code;
        challange.formation = null;
        challange.pack = "inform";
        result.put(challange.code, challange);
    }

    /**
     * Group overload that creates parent "moore" with reward 20775. It uses
     * R.string.group_sbc_eng, the same string as the debruyne parent.
     */
    private SquadBuilderChallange addMooreSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "moore";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 20775;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_eng));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Club child for the cavani group; the name and clubId parameters play the same roles as code
     * and teamId in the other club builders. It uses the fra flag and "old_inform" pack; "PSG", 80
     * and 73 gives key "cavaniPSG".
     */
    private void addCavaniSBC(Map<String, SquadBuilderChallange> result, String name, int rating, int clubId) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "cavani" + name;
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.fra;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyTeamRequirement(name, clubId));
        challange.requirements.add(new MinTeamRatingRequirement(rating));
        challange.requirements.add(new MinTeamChemistryRequirement(95));
        challange.name = name;
        challange.formation = null;
        challange.pack = "old_inform";
        result.put(challange.code, challange);
    }

    /**
     * Group overload that creates parent "cavani" with reward 41213 and R.string.group_sbc_fra.
     */
    private SquadBuilderChallange addCavaniSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "cavani";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 41213;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_fra));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Parent "sane" with reward 41115 over the four sane children.
     */
    private SquadBuilderChallange addSaneGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "sane";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 41115;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Child "sane1": MinClubRequirement(1, label, 10), MinTotwRequirement(2),
     * LeagueRequirement(england, 1, 4), rating 83 and chemistry 90.
     */
    private void addSaneDetail1SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "sane1";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "Man City (CIT)", 10));
        challange.requirements.add(new MinTotwRequirement(2));
        challange.requirements.add(new LeagueRequirement(R.string.england, 1, 4));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "Man City";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Child keyed "sane2group", though its display name is "Germany". MinTotwRequirement(2),
     * MinCountryRequirement(3, germany, 21), rating 82 and chemistry 90, with pack "85+". The key
     * only has to be unique inside the sane child map.
     */
    private void addSaneDetail2SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "sane2group";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTotwRequirement(2));
        challange.requirements.add(new MinCountryRequirement(3, R.string.germany, 21));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "Germany";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "sane3": club id 34 with count 2, LeagueRequirement(germany, 4, 5),
     * MinTotwRequirement(1), rating 83 and chemistry 90.
     */
    private void addSaneDetail3SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "sane3";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(2, "Schalke (SCH)", 34));
        challange.requirements.add(new LeagueRequirement(R.string.germany, 4, 5));
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "Schalke";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Child "sane4": ExactlyGoldRequirement, MinTotwRequirement(3) and chemistry 90, with no
     * rating floor, and pack "82+".
     */
    private void addSaneDetail4SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "sane4";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyGoldRequirement());
        challange.requirements.add(new MinTotwRequirement(3));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "Player of the Month";
        challange.formation = null;
        challange.pack = "82+";
        result.put(challange.code, challange);
    }

    /**
     * Parent "salah" with reward 41351 over children "salah1" to "salah4".
     */
    private SquadBuilderChallange addSalahGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 41351;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Child "salah1": MinClubRequirement with count 3 for club id 52, MinTotwRequirement(1),
     * rating 83 and chemistry 90.
     */
    private void addSalahDetail1SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah1";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(3, "Roma (ROM)", 52));
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "FUT15";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Child "salah2": MinTotwRequirement(1) and ExactlyLeagueRequirement(3). League id 3 is the id
     * that LeagueRequirement calls elsewhere pair with R.string.italy. Rating 83 and chemistry 90
     * complete it.
     */
    private void addSalahDetail2SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah2";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new ExactlyLeagueRequirement(3));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "FUT16";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Child "salah3": MinScreamRequirement(1), MinTotwRequirement(3), rating 83 and chemistry 90.
     * The key "salah3" lives only in the salah child map, while the newer group's parent is
     * "salahthree".
     */
    private void addSalahDetail3SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah3";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinScreamRequirement(1));
        challange.requirements.add(new MinTotwRequirement(3));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "FUT17";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Child "salah4": MinOTWRequirement(3), MinTotwRequirement(1) and rating 84. Its list holds no
     * MinTeamChemistryRequirement entry, and its pack is "85+".
     */
    private void addSalahDetail4SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah4";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinOTWRequirement(3));
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(84));
        challange.name = "FUT18";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Club child for the hamsik group with the ita flag and "old_inform" pack. "NAP", 79 and 48
     * gives key "hamsikNAP" and ExactlyTeamRequirement("NAP", 48).
     */
    private void addHamsikSBC(Map<String, SquadBuilderChallange> result, String name, int rating, int clubId) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "hamsik" + name;
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.ita;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyTeamRequirement(name, clubId));
        challange.requirements.add(new MinTeamRatingRequirement(rating));
        challange.requirements.add(new MinTeamChemistryRequirement(95));
        challange.name = name;
        challange.formation = null;
        challange.pack = "old_inform";
        result.put(challange.code, challange);
    }

    /**
     * Group overload that creates parent "hamsik" with reward 41544 and R.string.group_sbc_ita.
     */
    private SquadBuilderChallange addHamsikSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "hamsik";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 41544;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_ita));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Club child for the giovinco group with the mls flag and "inform" pack. "SEA", 69 and 111144
     * yields key "giovincoSEA".
     */
    private void addGiovincoSBC(Map<String, SquadBuilderChallange> result, String name, int rating, int clubId) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "giovinco" + name;
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.mls;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyTeamRequirement(name, clubId));
        challange.requirements.add(new MinTeamRatingRequirement(rating));
        challange.requirements.add(new MinTeamChemistryRequirement(95));
        challange.name = name;
        challange.formation = null;
        challange.pack = "inform";
        result.put(challange.code, challange);
    }

    /**
     * Group overload that creates parent "giovinco" with reward 41543 and R.string.group_sbc_mls.
     */
    private SquadBuilderChallange addGiovincoSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "giovinco";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 41543;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_mls));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Standalone "kanepotm" with three MinClubRequirement entries. The counts are 2, 3 and 3 for
     * club ids 1806, 1796 and 17, eight in total, plus rating 81 and chemistry 90.
     */
    private void addKanePOTMSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "kanepotm";
        challange.rewardPlayerId = 41599;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(2, "Stoke (STO)", 1806));
        challange.requirements.add(new MinClubRequirement(3, "Burnley (BUR)", 1796));
        challange.requirements.add(new MinClubRequirement(3, "Southampton (SOU)", 17));
        challange.requirements.add(new MinTeamRatingRequirement(81));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Standalone "cristiano": MinTotwRequirement(2), rating 80 and chemistry 90.
     */
    private void addCristianoSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "cristiano";
        challange.rewardPlayerId = 43253;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTotwRequirement(2));
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Club child for the thiago group with the ger flag and "old_inform" pack. "BAY", 83 and 21
     * gives key "thiagoBAY" and ExactlyTeamRequirement("BAY", 21).
     */
    private void addThiagoSBC(Map<String, SquadBuilderChallange> result, String name, int rating, int clubId) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "thiago" + name;
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.ger;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyTeamRequirement(name, clubId));
        challange.requirements.add(new MinTeamRatingRequirement(rating));
        challange.requirements.add(new MinTeamChemistryRequirement(95));
        challange.name = name;
        challange.formation = null;
        challange.pack = "old_inform";
        result.put(challange.code, challange);
    }

    /**
     * Group overload that creates parent "thiago" with reward 43254 and R.string.group_sbc_ger.
     */
    private SquadBuilderChallange addThiagoSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "thiago";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 43254;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_ger));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Parent "aguero" with reward 43301 over three children.
     */
    private SquadBuilderChallange addAgueroGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "aguero";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 43301;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Child "aguero1": MinClubRequirement(2, label, 10), rating 85 and chemistry 80. Unlike most
     * children, its MinTotwRequirement(2) is added last, after rating and chemistry.
     */
    private void addAgueroDetail1SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "aguero1";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(2, "Man City", 10));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.requirements.add(new MinTotwRequirement(2));
        challange.name = "Man City";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "aguero2": MinCountryRequirement(2, argentina, 52), rating 86, chemistry 80 and
     * MinTotwRequirement(1), in that order.
     */
    private void addAgueroDetail2SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "aguero2";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(2, R.string.argentina, 52));
        challange.requirements.add(new MinTeamRatingRequirement(86));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.requirements.add(new MinTotwRequirement(1));
        challange.name = "Argentina";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "aguero3": count 1 each for club ids 1795, 13 and 109, plus rating 85, chemistry 80
     * and MinTotwRequirement(3).
     */
    private void addAgueroDetail3SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "aguero3";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "Watford (WAT)", 1795));
        challange.requirements.add(new MinClubRequirement(1, "Newcastle (NEW)", 13));
        challange.requirements.add(new MinClubRequirement(1, "WBA", 109));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.requirements.add(new MinTotwRequirement(3));
        challange.name = "January Goals";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Parent keyed "salahtwo", not "salah2", with reward 44048.
     */
    private SquadBuilderChallange addSalah2GroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salahtwo";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 44048;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Child "salah22": club id 52 with count 1, LeagueRequirement(italy, 3, 4),
     * MinTotwRequirement(1), rating 85 and chemistry 80.
     */
    private void addSalah2Detail2SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah22";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "Roma (ROM)", 52));
        challange.requirements.add(new LeagueRequirement(R.string.italy, 3, 4));
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.name = "ROMA";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "salah23": MinCountryRequirement(2, egypt, 111), MinTotwRequirement(2), rating 84 and
     * chemistry 80.
     */
    private void addSalah2Detail3SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah23";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(2, R.string.egypt, 111));
        challange.requirements.add(new MinTotwRequirement(2));
        challange.requirements.add(new MinTeamRatingRequirement(84));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.name = "EGYPT";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Club child for the griezmann group with the spa flag and "inform" pack. "REA", 85 and 243
     * gives key "griezmannREA", name "REA" and ExactlyTeamRequirement("REA", 243).
     */
    private void addGriezmannSBC(Map<String, SquadBuilderChallange> result, String name, int rating, int clubId) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "griezmann" + name;
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.spa;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyTeamRequirement(name, clubId));
        challange.requirements.add(new MinTeamRatingRequirement(rating));
        challange.requirements.add(new MinTeamChemistryRequirement(95));
        challange.name = name;
        challange.formation = null;
        challange.pack = "inform";
        result.put(challange.code, challange);
    }

    /**
     * Group overload that creates parent "griezmann" with reward 44696 and R.string.group_sbc_spa.
     */
    private SquadBuilderChallange addGriezmannSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "griezmann";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 44696;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_spa));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Group overload that creates parent "debruyne" with reward 44720, sharing
     * R.string.group_sbc_eng with the moore parent.
     */
    private SquadBuilderChallange addDeBruyneSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "debruyne";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 44720;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_eng));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Club child for the debruyne group with the eng flag and "inform" pack. "TOT", 82 and 18
     * yields key "debruyneTOT".
     */
    private void addDeBruyneSBC(Map<String, SquadBuilderChallange> result, String name, int rating, int clubId) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "debruyne" + name;
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.eng;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ExactlyTeamRequirement(name, clubId));
        challange.requirements.add(new MinTeamRatingRequirement(rating));
        challange.requirements.add(new MinTeamChemistryRequirement(95));
        challange.name = name;
        challange.formation = null;
        challange.pack = "inform";
        result.put(challange.code, challange);
    }

    /**
     * Child "kaka1": count 1 each for club ids 47, 243 and 112606, plus rating 83 and chemistry
     * 80. Club id 112606 also appears as the "ORL" team in the giovinco list.
     */
    private void addKakaDetail1SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "kaka1";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "Milan (MIL)", 47));
        challange.requirements.add(new MinClubRequirement(1, "Real M. (REA)", 243));
        challange.requirements.add(new MinClubRequirement(1, "Orlando (ORL)", 112606));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.name = "CLUB";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "kaka2": MinCountryRequirement(3, brazil, 54), rating 83 and chemistry 80.
     */
    private void addKakaDetail2SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "kaka2";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(3, R.string.brazil, 54));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.name = "COUNTRY";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Parent "kaka" with reward 44172 over "kaka1" and "kaka2".
     */
    private SquadBuilderChallange addKakaGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "kaka";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 44172;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Standalone "teodorczyk" with only rating 85 and chemistry 90.
     */
    private void addTeodorczykSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "teodorczyk";
        challange.rewardPlayerId = 44649;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Standalone "bobo" with only rating 84 and chemistry 90.
     */
    private void addBoboSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "bobo";
        challange.rewardPlayerId = 44690;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(84));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Child "salah21": club id 9 with count 2, MinTotwRequirement(1), LeagueRequirement(england,
     * 1, 5), rating 85 and chemistry 80.
     */
    private void addSalah2Detail1SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah21";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(2, "Liverpool (LIV)", 9));
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new LeagueRequirement(R.string.england, 1, 5));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.name = "LIVERPOOL";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "salah31": MinCountryRequirement(2, egypt, 111), rating 83 and chemistry 85.
     */
    private void addSalah3Detail1SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah31";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(2, R.string.egypt, 111));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.name = "EGYPT";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "salah32": club id 9 with count 1, MinTotwRequirement(4), rating 82 and chemistry 85.
     * It also has MinHeroRequirement(1), the only place in this file that builds that requirement.
     */
    private void addSalah3Detail2SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah32";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "Liverpool (LIV)", 9));
        challange.requirements.add(new MinTotwRequirement(4));
        challange.requirements.add(new MinHeroRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.name = "LIVERPOOL";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "salah33": LeagueRequirement(england, 1, 1), rating 85 and chemistry 90.
     */
    private void addSalah3Detail3SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah33";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.england, 1, 1));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "PL";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "salah34": club id 5 with count 2, rating 85 and chemistry 90.
     */
    private void addSalah3Detail4SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah34";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(2, "Chelsea (CHE)", 5));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "CHELSEA";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "salah35": club id 110374 with count 1, MinTotwRequirement(1),
     * LeagueRequirement(italy, 3, 4), rating 85 and chemistry 90.
     */
    private void addSalah3Detail5SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah35";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "Fiorentina (FIO)", 110374));
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new LeagueRequirement(R.string.italy, 3, 4));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "FIORENTINA";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "salah36": club id 52 with count 1, MinTotwRequirement(4), MinScreamRequirement(1),
     * rating 83 and chemistry 90.
     */
    private void addSalah3Detail6SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salah36";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "Roma (ROM)", 52));
        challange.requirements.add(new MinTotwRequirement(4));
        challange.requirements.add(new MinScreamRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "ROMA";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Parent "sane2" with reward 44909 over "sane21" to "sane23".
     */
    private SquadBuilderChallange addSane2GroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "sane2";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 44909;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Child "sane21": club id 10 with count 1, MinTotwRequirement(2), LeagueRequirement(england,
     * 1, 4), rating 85 and chemistry 85.
     */
    private void addSane2Detail1SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "sane21";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "Man City (CIT)", 10));
        challange.requirements.add(new MinTotwRequirement(2));
        challange.requirements.add(new LeagueRequirement(R.string.england, 1, 4));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.name = "Man City";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Child "sane22": MinTotwRequirement(2), MinCountryRequirement(4, germany, 21), rating 85 and
     * chemistry 85, and pack "85+".
     */
    private void addSane2Detail2SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "sane22";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTotwRequirement(2));
        challange.requirements.add(new MinCountryRequirement(4, R.string.germany, 21));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.name = "Germany";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "sane23": club id 34 with count 1, LeagueRequirement(germany, 4, 4),
     * MinTotwRequirement(2), rating 85 and chemistry 85.
     */
    private void addSane2Detail3SBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "sane23";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "Schalke (SCH)", 34));
        challange.requirements.add(new LeagueRequirement(R.string.germany, 4, 4));
        challange.requirements.add(new MinTotwRequirement(2));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.name = "Schalke";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Parent keyed "salahthree" with reward 44910 over the six "salah3x" children.
     */
    private SquadBuilderChallange addSalah3GroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "salahthree";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 44910;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Child "mbappe1": club id 73 with count 1, LeagueRequirement(france, 5, 4),
     * MinTotsRequirement(2), rating 85 and chemistry 85.
     */
    private void addMbappe1DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "mbappe1";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "PSG", 73));
        challange.requirements.add(new LeagueRequirement(R.string.france, 5, 4));
        challange.requirements.add(new MinTotsRequirement(2));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.name = "PARIS";
        challange.formation = null;
        challange.pack = "86+";
        result.put(challange.code, challange);
    }

    /**
     * Child "mbappe2": club id 69 with count 1, LeagueRequirement(france, 5, 5),
     * MinTotsRequirement(1), rating 86 and chemistry 85.
     */
    private void addMbappe2DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "mbappe2";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "MONACO (MON)", 69));
        challange.requirements.add(new LeagueRequirement(R.string.france, 5, 5));
        challange.requirements.add(new MinTotsRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(86));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.name = "MONACO";
        challange.formation = null;
        challange.pack = "86+";
        result.put(challange.code, challange);
    }

    /**
     * Child "mbappe3": MinCountryRequirement(4, france, 18), MinTotsRequirement(1), rating 86 and
     * chemistry 85. France is id 18 here as a country and id 5 in the league requirements.
     */
    private void addMbappe3DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "mbappe3";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(4, R.string.france, 18));
        challange.requirements.add(new MinTotsRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(86));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.name = "FRANCE";
        challange.formation = null;
        challange.pack = "86+";
        result.put(challange.code, challange);
    }

    /**
     * Child "mbappe4" stacks four special-card counts of 1 each (MinScreamRequirement,
     * MinOTWRequirement, MinTotwRequirement and MinTotsRequirement) with rating 87, the highest
     * floor among the children, and chemistry 84.
     */
    private void addMbappe4DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "mbappe4";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinScreamRequirement(1));
        challange.requirements.add(new MinOTWRequirement(1));
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new MinTotsRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(87));
        challange.requirements.add(new MinTeamChemistryRequirement(84));
        challange.name = "DEBUT";
        challange.formation = null;
        challange.pack = "87+";
        result.put(challange.code, challange);
    }

    /**
     * Parent "mbappe" with reward 45216 over "mbappe1" to "mbappe4".
     */
    private SquadBuilderChallange addMbappeGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "mbappe";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 45216;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Child "neymar1": club id 73 with count 3, MinTotsRequirement(3), rating 84 and chemistry 85.
     */
    private void addNeymar1DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "neymar1";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(3, "PSG", 73));
        challange.requirements.add(new MinTotsRequirement(3));
        challange.requirements.add(new MinTeamRatingRequirement(84));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.name = "PARIS";
        challange.formation = null;
        challange.pack = "86+";
        result.put(challange.code, challange);
    }

    /**
     * Child "neymar2": MinCountryRequirement(4, brazil, 54), MinTotsRequirement(1), rating 86 and
     * chemistry 85.
     */
    private void addNeymar2DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "neymar2";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(4, R.string.brazil, 54));
        challange.requirements.add(new MinTotsRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(86));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.name = "BRAZIL";
        challange.formation = null;
        challange.pack = "86+";
        result.put(challange.code, challange);
    }

    /**
     * Child "neymar3": club id 241 with count 1, LeagueRequirement(spain, 2, 6),
     * MinTotsRequirement(2), rating 85 and chemistry 85.
     */
    private void addNeymar3DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "neymar3";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "BARCA (BAR)", 241));
        challange.requirements.add(new LeagueRequirement(R.string.spain, 2, 6));
        challange.requirements.add(new MinTotsRequirement(2));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.name = "BARCA";
        challange.formation = null;
        challange.pack = "86+";
        result.put(challange.code, challange);
    }

    /**
     * Child "neymar4": LeagueRequirement(france, 5, 10) carries the largest count passed to any
     * LeagueRequirement here. It also has MinOTWRequirement(2), MinTotwRequirement(2),
     * MinTotsRequirement(1), rating 85 and chemistry 90.
     */
    private void addNeymar4DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "neymar4";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.france, 5, 10));
        challange.requirements.add(new MinOTWRequirement(2));
        challange.requirements.add(new MinTotwRequirement(2));
        challange.requirements.add(new MinTotsRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(90));
        challange.name = "LIGUE";
        challange.formation = null;
        challange.pack = "87+";
        result.put(challange.code, challange);
    }

    /**
     * Parent "neymar" with reward 45217 over "neymar1" to "neymar4".
     */
    private SquadBuilderChallange addNeymarGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "neymar";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 45217;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Child "zaha1": club id 1799 with count 1, LeagueRequirement(england, 1, 4),
     * MinTotsRequirement(1), rating 82 and chemistry 80.
     */
    private void addZaha1DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "zaha1";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "CRYSTAL PALACE (CRP)", 1799));
        challange.requirements.add(new LeagueRequirement(R.string.england, 1, 4));
        challange.requirements.add(new MinTotsRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(82));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.name = "CRYSTAL PALACE";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Child "zaha2": MinTotsRequirement(1), rating 81 and chemistry 85, and pack "84+".
     */
    private void addZaha2DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "zaha2";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTotsRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(81));
        challange.requirements.add(new MinTeamChemistryRequirement(85));
        challange.name = "IVORY COAST";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Parent "zaha" with reward 45128 over the two zaha children.
     */
    private SquadBuilderChallange addZahaGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "zaha";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 45128;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Builds one nation child keyed "nation" plus the country id; country 45 gives "nation45".
     * Unlike other child challenges, it carries its own rewardPlayerId and sets no flag, name or
     * pack. Its list is ExactlyCountryRequirement first, then rating, then chemistry.
     */
    private SquadBuilderChallange addNationSBC(Map<String, SquadBuilderChallange> result, int rewardPlayerId, int countryId, int rating, int chemistry) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "nation" + countryId;
        challange.rewardPlayerId = rewardPlayerId;
        challange.requirements = new ArrayList<>();
        challange.formation = null;
        // This is where the manager's NationDao reaches a requirement, paired with the same
        // country id that forms the key.
        challange.requirements.add(new ExactlyCountryRequirement(countryId, nationDao));
        challange.requirements.add(new MinTeamRatingRequirement(rating));
        challange.requirements.add(new MinTeamChemistryRequirement(chemistry));
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Parent "europe" with reward 48211 and R.string.group_sbc_europe, over the 14 nation
     * children.
     */
    private SquadBuilderChallange addEuropeSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "europe";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 48211;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_europe));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Parent "africa" with reward 48210 and R.string.group_sbc_africa, over eight nation children.
     */
    private SquadBuilderChallange addAfricaSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "africa";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 48210;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_africa));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Parent "asia" with reward 48209 and R.string.group_sbc_asia, over four nation children.
     */
    private SquadBuilderChallange addAsiaSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "asia";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 48209;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_asia));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Parent "americas" with reward 48208 and R.string.group_sbc_americas, over eight nation
     * children.
     */
    private SquadBuilderChallange addAmericasSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "americas";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 48208;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_americas));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Parent "iniesta" with reward 50033 over "iniesta1" to "iniesta4".
     */
    private SquadBuilderChallange addIniestaGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "iniesta";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 50033;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Child "iniesta1": club id 241 with count 2, MinTotwRequirement(2), rating 83 and chemistry
     * 75, and pack "84+".
     */
    private void addIniesta1DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "iniesta1";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(2, "BARCA (BAR)", 241));
        challange.requirements.add(new MinTotwRequirement(2));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(75));
        challange.name = "FOR CLUB...";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Child "iniesta2": MinCountryRequirement(2, spain, 45), MinTotsRequirement(1),
     * MinTotwRequirement(1), rating 84 and chemistry 80.
     */
    private void addIniesta2DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "iniesta2";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(2, R.string.spain, 45));
        challange.requirements.add(new MinTotsRequirement(1));
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(84));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.name = "FOR COUNTRY";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "iniesta3" with only rating 84 and chemistry 60, and pack "85+".
     */
    private void addIniesta3DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "iniesta3";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(84));
        challange.requirements.add(new MinTeamChemistryRequirement(60));
        challange.name = "84 RATED";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Child "iniesta4" with only rating 85 and chemistry 60. It is one rating point above
     * "iniesta3" and uses pack "86+".
     */
    private void addIniesta4DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "iniesta4";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(85));
        challange.requirements.add(new MinTeamChemistryRequirement(60));
        challange.name = "85 RATED";
        challange.formation = null;
        challange.pack = "86+";
        result.put(challange.code, challange);
    }

    /**
     * Parent keyed "buffongrp" with reward 50458. The key differs from the standalone "buffon"
     * built by addFutmasSBC, so both stay in result.
     */
    private SquadBuilderChallange addBuffonGroupSBC(Map<String, SquadBuilderChallange> result, Map<String, SquadBuilderChallange> childs) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "buffongrp";
        challange.childSBCs = childs;
        challange.rewardPlayerId = 50458;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new ComplexSBCRequirement(R.string.group_sbc_player));
        challange.formation = null;
        result.put(challange.code, challange);
        return challange;
    }

    /**
     * Child "buffon1": club id 45 with count 1, LeagueRequirement(italy, 3, 4),
     * MinTotwRequirement(1), rating 83 and chemistry 75.
     */
    private void addBuffon1DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "buffon1";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinClubRequirement(1, "JUVE (JUV)", 45));
        challange.requirements.add(new LeagueRequirement(R.string.italy, 3, 4));
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(75));
        challange.name = "FOR CLUB...";
        challange.formation = null;
        challange.pack = "84+";
        result.put(challange.code, challange);
    }

    /**
     * Child "buffon2": MinCountryRequirement(2, italy, 27), MinTotsRequirement(1),
     * MinTotwRequirement(1), rating 83 and chemistry 80, and pack "85+".
     */
    private void addBuffon2DetailSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "buffon2";
        challange.rewardPlayerId = null;
        challange.flagResId = R.drawable.half_rare_gold;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinCountryRequirement(2, R.string.italy, 27));
        challange.requirements.add(new MinTotsRequirement(1));
        challange.requirements.add(new MinTotwRequirement(1));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.name = "FOR COUNTRY";
        challange.formation = null;
        challange.pack = "85+";
        result.put(challange.code, challange);
    }

    /**
     * Standalone "crouch": LeagueRequirement(england, 1, 3), rating 83 and chemistry 70.
     */
    private void addCrouchSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "crouch";
        challange.rewardPlayerId = 50589;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.england, 1, 3));
        challange.requirements.add(new MinTeamRatingRequirement(83));
        challange.requirements.add(new MinTeamChemistryRequirement(70));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Standalone "derossi" with only rating 86 and chemistry 80. Here formation is assigned before
     * the requirements are added; the fields are independent, so that order has no effect.
     */
    private void addDeRossiSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "derossi";
        challange.rewardPlayerId = 50792;
        challange.requirements = new ArrayList<>();
        challange.formation = null;
        challange.requirements.add(new MinTeamRatingRequirement(86));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        result.put(challange.code, challange);
    }

    /**
     * Standalone "defoe" with two LeagueRequirement entries, mls id 11 with count 1 and england id
     * 1 with count 2, plus rating 84 and chemistry 80.
     */
    private void addDefoeSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "defoe";
        challange.rewardPlayerId = 50590;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new LeagueRequirement(R.string.mls, 11, 1));
        challange.requirements.add(new LeagueRequirement(R.string.england, 1, 2));
        challange.requirements.add(new MinTeamRatingRequirement(84));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Standalone "bou" with rating 80 and chemistry 80, the same requirement values as "kompany";
     * only the code and reward differ.
     */
    private void addBouSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "bou";
        challange.rewardPlayerId = 50791;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Standalone "kompany", the first entry in the top-level map because getSBCs calls it first.
     */
    private void addKompanySBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "kompany";
        challange.rewardPlayerId = 50920;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(80));
        challange.requirements.add(new MinTeamChemistryRequirement(80));
        challange.formation = null;
        result.put(challange.code, challange);
    }

    /**
     * Standalone "carik": rating 84 and chemistry 60, with MinTotwRequirement(1) added after them.
     */
    private void addCarikSBC(Map<String, SquadBuilderChallange> result) {
        SquadBuilderChallange challange = new SquadBuilderChallange();
        challange.code = "carik";
        challange.rewardPlayerId = 50947;
        challange.requirements = new ArrayList<>();
        challange.requirements.add(new MinTeamRatingRequirement(84));
        challange.requirements.add(new MinTeamChemistryRequirement(60));
        challange.requirements.add(new MinTotwRequirement(1));
        challange.formation = null;
        result.put(challange.code, challange);
    }
}
