/*
 * Holds the settings of one openable item (pack, scratch card or case): public guarantee and
 * chance counts, optional league, nation and rank filters, display fields, and a price kept with
 * an offset. setAntiHackPrice and getPrice together convert between the real price and the stored
 * value.
 */
package com.solvenix.dogefut18.cases;

import com.solvenix.dogefut18.utils.AbstractBean;

public class Case extends AbstractBean {

    /**
     * isScratch and isCase test this type; PACK has no helper of its own.
     */
    public enum CaseType {
        PACK,
        SCRATCH,
        CASE
    }

    /**
     * Fixed offset between the real price and the value held in the price field.
     */
    private final int ANTI_HACK_SEED = 1111;

    public boolean isScratch(){
        return caseType == CaseType.SCRATCH;
    }

    public boolean isCase(){
        return caseType == CaseType.CASE;
    }

    /**
     * Holds the real price minus ANTI_HACK_SEED when set through setAntiHackPrice.
     */
    private int price;

    public int forwardGuarantee;
    public int midfielderGuarantee;
    public int defenderGuarantee;
    public int goalkeeperGuarantee;
    /**
     * Boxed, unlike the other guarantees, so it can be null when no rank is set; leagueId and
     * nationId follow the same pattern.
     */
    public Integer rankGuarantee;
    public int wcGuarantee;
    public int otwGuarantee;

    public int bronzeGuarantee;
    public int silverGuarantee;
    public int goldGuarantee;
    public int totyGuarantee;
    public int totsGuarantee;
    public int totgsChance;
    public int redGuarantee;
    public int birGuarantee;
    public int totwGuarantee;

    public int legendGuarantee;

    public int bronzeChance;
    public int silverChance;
    public int goldChance;
    public int legendChance;
    public int totwChance;
    public int totsChance;
    public int otwChance;
    public int screamChance;
    public int totyChance;
    public int motmChance;

    public int greenGuarantee;
    public int totksGuarantee;
    public int motmGuarantee;

    public int chlGuarantee;
    public int oldTotwGuarantee;

    public int ratingsRefreshGuarantee;
    public int totw84Guarantee;

    public Integer leagueId;
    public Integer nationId;
    public int lastTotwGuarantee;
    public int summerTransfer;
    public boolean hidden;

    public CaseType caseType;
    public String name;
    public String fileName;
    public String textColor;

    public void setAntiHackPrice(int value) {
        // Example: a real price of 1500 is stored as 389, and getPrice adds 1111 back to return
        // 1500.
        price = value - ANTI_HACK_SEED;
    }

    public int getPrice() {
        return price + ANTI_HACK_SEED;
    }

    /**
     * Writes the field unchanged, with no offset subtracted, so getPrice afterwards returns this
     * value plus 1111.
     */
    public void setPrice(int price) {
        this.price = price;
    }
}
