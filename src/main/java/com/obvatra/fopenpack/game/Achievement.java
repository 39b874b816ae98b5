/*
 * Lists the unlockable achievements, each tied to a string resource. Country entries carry a
 * nation name and how many of that nation's players must be owned. Pack entries carry only a count
 * of opened packs. The last two carry neither, so PlayerService checks them against the current
 * pack instead.
 */
package com.obvatra.fopenpack.game;

import com.obvatra.fopenpack.R;

public enum Achievement {
    BRAZIL_150("brazil", 150, R.string.achievement_brazil),
    GERMANY_100("germany", 100, R.string.achievement_germany),
    ARGENTINA_100("argentina", 100, R.string.achievement_argentina),
    ENGLAND_75("england", 75, R.string.achievement_england),
    ITALY_75("italy", 75, R.string.achievement_italy),
    SPAIN_150("spain", 150, R.string.achievement_spain),
    FRANCE_100("france", 100, R.string.achievement_france),
    PORTUGAL_50("portugal", 50, R.string.achievement_portugal),
    BELGIUM_25("belgium", 25, R.string.achievement_belgium),
    NETHERLANDS_50("the_netherlands", 50, R.string.achievement_the_netherlands),

    PACKS_10(10, R.string.achievement_good_start),
    PACKS_100(100, R.string.achievement_good_job),
    PACKS_500(500, R.string.achievement_experienced_pack_opener),
    PACKS_1000(1000, R.string.achievement_pro_pack_opener),
    PACK_2000(2000, R.string.achievement_packman),
    PACK_5000(5000, R.string.achievement_master_of_packs),

    LUCKY_86(R.string.achievement_lucky),
    TOP_93(R.string.achievement_top_player),
    ;

    /**
     * The country name must equal a Nation name in NationDao, or the achievement check in
     * PlayerService throws.
     */
    Achievement(String country, int count, int achivementId) {
        this.country = country;
        this.count = count;
        this.achivementId = achivementId;
    }

    Achievement(int count, int achivementId) {
        this.count = count;
        this.achivementId = achivementId;
    }

    /**
     * Leaves country and count null, which keeps these entries out of the threshold loop in
     * getCurrentAchivements.
     */
    Achievement(int achivementId) {
        this.achivementId = achivementId;
    }

    int achivementId;
    private String country;
    /**
     * Boxed so that null can mean no threshold, so callers of getCount must expect null.
     */
    private Integer count;

    public int getAchivementId() {
        return achivementId;
    }

    public Integer getCount() {
        return count;
    }

    public String getCountry() {
        return country;
    }
}
