/*
 * Lists achievements, each tied to a string resource id. There are three kinds: per-country
 * thresholds with a country key and a count, pack-count milestones with a count only, and two with
 * an id alone. Constructors that take fewer arguments leave country and count null. So getCountry
 * returns null for any constant outside the country group, and getCount returns null for LUCKY_86
 * and TOP_93.
 */
package com.obvatra.fopenpack.game;

import com.obvatra.fopenpack.R;

public enum Achievement16 {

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
	PACKS_10(10, R.string.achievement_good_start_16), 
	PACKS_100(100, R.string.achievement_good_job_16), 
	PACKS_500(500, R.string.achievement_experienced_pack_opener_16), 
	PACKS_1000(1000, R.string.achievement_pro_pack_opener_16), 
	PACK_2000(2000, R.string.achievement_packman_16), 
	PACK_5000(5000, R.string.achievement_master_of_packs_16), 
	/**
	 * The number in these two names is not stored anywhere; each constant holds only its resource
	 * id.
	 */
	LUCKY_86(R.string.achievement_lucky_16), 
	TOP_93(R.string.achievement_top_player_16); 

	Achievement16(String country, int count, int achivementId) {
		this.country = country;
		this.count = count;
		this.achivementId = achivementId;
	}
	
	Achievement16(int count, int achivementId) {
		this.count = count;
		this.achivementId = achivementId;
	}
	
	Achievement16(int achivementId) {
		this.achivementId = achivementId;
	}

	private String country;
	/**
	 * count is a boxed Integer, so an absent count is null, not 0, and unboxing it for LUCKY_86 or
	 * TOP_93 throws NullPointerException.
	 */
	private Integer count;
	int achivementId;

	public int getAchivementId() {
		return achivementId;
	}

	public Integer getCount() {
		return count;
	}

	public String getCountry() {
		return country;
	}
};
