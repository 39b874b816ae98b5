/*
 * Holds one player card's data as public fields and maps its CardType to an asset file-name suffix
 * and to rarity groups such as in-form, TOTW, bronze, silver, gold and red. Image names are built
 * by plain string concatenation: the flag from nationId, the player art from playerId and the card
 * background from cardType. The old flag starts false and is set by CardDao while it indexes the
 * cards. Most checks compare cardType with ==, so a null type just makes them false, while
 * isRegular and getCardFileName need it set.
 */
package com.solvenix.dogefut18.game;

import android.graphics.drawable.Drawable;

import com.solvenix.dogefut18.utils.ActivityUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Card {
    public int id;
    public int playerId;
    public String cleanName;
    public String name;
    public int clubId;
    public int leagueId;
    public int nationId;
    public CardType cardType;
    public int overall;
    public String position;
    public Map<String, Integer> vals;
    /**
     * Marks a superseded card; CardDao sets it for a fixed set of ids, for cards at a player's
     * earlier club and for earlier regular cards of the same player.
     */
    public boolean old;

    /**
     * Fixed order of the six attribute names; Arrays.asList gives a fixed-size list, so add or
     * remove throws UnsupportedOperationException.
     */
    public static final List<String> attributes = Arrays.asList("pace", "dribbling", "shooting", "defending", "passing", "physical");

    public boolean isGoalkeeper() {
        // Exact, case-sensitive match, so a null or lower-case position is not a goalkeeper.
        return "GK".equals(this.position);
    }

    public String getFlagFileName() {
        // For nationId 14 this yields f_14, a bare name with no extension.
        return "f_" + nationId;
    }

    public String getResId() {
        return "p_" + playerId;
    }

    public int getDetailsResourceId(){
        return 0;
    }

    /**
     * Returns the uppercased text after the first space, or the whole name uppercased when there
     * is no space, whatever withSpaces is: Sam Reed gives REED, Ana de Sol gives DE SOL, Pele
     * gives PELE; a null name throws NullPointerException.
     */
    public String getShortName(boolean withSpaces) {
        int i = name.indexOf(" ");
        String shortName;
        if (i == -1) {
            shortName = name.toUpperCase();
        } else {
            shortName = name.substring(i + 1).toUpperCase();
        }
        if (!withSpaces && shortName.length() > 1) {
            int j = name.indexOf(" ");
            if (j == -1) {
                return name.toUpperCase();
            } else {
                return name.substring(j + 1).toUpperCase();
            }
        } else {
            return shortName;
        }
    }

    public String getCardFileName() {
        return getCardFileName(this.cardType);
    }

    public static String getCardFileName(CardType cardType) {
        String cardFileName = "";
        // A null cardType throws NullPointerException here; any CardType without a case below
        // leaves the result as the empty string.
        switch (cardType) {
            case TOTW_BRONZE:
                cardFileName = "in_form_bronze";
                break;
            case TOTW_SILVER:
                cardFileName = "in_form_silver";
                break;
            case TOTW_GOLD:
                cardFileName = "in_form_gold";
                break;
            case LEGEND:
                cardFileName = "legend";
                break;
            case MOVEMBER:
                cardFileName = "move";
                break;
            case FOF:
                cardFileName = "fof";
                break;
            case OTW:
                cardFileName = "otw";
                break;
            case TOTGS:
                cardFileName = "totgs";
                break;
            case HERO:
                cardFileName = "hero";
                break;
            case TOTY:
                cardFileName = "toty";
                break;
            case PRO:
                cardFileName = "pro";
                break;
            case FUTTIE:
                cardFileName = "futtie";
                break;
            case FUTTIE2:
                cardFileName = "futtie2";
                break;
            case CHAMP:
                cardFileName = "champ";
                break;
            case BIR:
                cardFileName = "bir";
                break;
            case RB:
                cardFileName = "rb";
                break;
            case FUTMAS:
                cardFileName = "futmas";
                break;
            case MOTM:
                cardFileName = "motm";
                break;
            case IMOTM:
                cardFileName = "imotm";
                break;
            case ORANGE:
                cardFileName = "orange";
                break;
            case SCREAM:
                cardFileName = "scream";
                break;
            case RED_GOLD:
                cardFileName = "red_gold";
                break;
            case RED_SILVER:
                cardFileName = "red_silver";
                break;
            case RED_BRONZE:
                cardFileName = "red_bronze";
                break;
            case NONRARE_BRONZE:
                cardFileName = "nonrare_bronze";
                break;
            case NONRARE_SILVER:
                cardFileName = "nonrare_silver";
                break;
            case NONRARE_GOLD:
                cardFileName = "nonrare_gold";
                break;
            case RARE_BRONZE:
                cardFileName = "rare_bronze";
                break;
            case RARE_SILVER:
                cardFileName = "rare_silver";
                break;
            case RARE_GOLD:
                cardFileName = "rare_gold";
                break;
            case PTG:
                cardFileName = "ptg";
                break;
            case PTGS:
                cardFileName = "ptgs";
                break;
            case POTM:
                cardFileName = "potm";
                break;
            case TOTS_BRONZE:
                cardFileName = "tots_bronze";
                break;
            case TOTS_GOLD:
                cardFileName = "tots_gold";
                break;
            case TOTS_SILVER:
                cardFileName = "tots_silver";
                break;
            case SBC:
                cardFileName = "sbc";
                break;
            case SBC_PREMIUM:
                cardFileName = "sbc_premium";
                break;
            case PINK:
                cardFileName = "pink";
                break;
            case GREEN:
                cardFileName = "green";
                break;
            case WC:
                cardFileName = "wc";
                break;
            case WC_ICO:
                cardFileName = "wc_ico";
                break;
        }
        return cardFileName;
    }

    public boolean isInform() {
        // TOTW, OTW, MOTM, IMOTM, ORANGE, MOVEMBER, TOTGS, HERO, BIR, RB and the three TOTS types
        // count as in-form, while LEGEND, TOTY, SBC and the remaining special types do not; isTotw
        // is the narrower set of just the three TOTW types.
        return cardType==CardType.TOTW_BRONZE || cardType==CardType.TOTW_GOLD || cardType==CardType.TOTW_SILVER || cardType==CardType.OTW || cardType == CardType.MOTM || cardType == CardType.IMOTM || cardType == CardType.ORANGE || cardType ==CardType.MOVEMBER
                || cardType ==CardType.TOTGS || cardType ==CardType.HERO || cardType ==CardType.BIR || cardType ==CardType.RB
                || cardType ==CardType.TOTS_BRONZE || cardType ==CardType.TOTS_GOLD || cardType ==CardType.TOTS_SILVER;
    }

    public boolean isBronze() {
        // Each metal check takes the rare, non-rare and TOTW type of that metal; red and TOTS
        // types fall outside all three checks.
        return cardType==CardType.RARE_BRONZE || cardType==CardType.NONRARE_BRONZE || cardType==CardType.TOTW_BRONZE;
    }

    public boolean isSilver() {
        return cardType==CardType.RARE_SILVER || cardType==CardType.NONRARE_SILVER || cardType==CardType.TOTW_SILVER;
    }

    public boolean isGold() {
        return cardType==CardType.RARE_GOLD || cardType==CardType.NONRARE_GOLD || cardType==CardType.TOTW_GOLD;
    }

    public boolean isLegend() {
        return cardType==CardType.LEGEND;
    }

    public boolean isRed() {
        return cardType==CardType.RED_BRONZE || cardType==CardType.RED_SILVER || cardType==CardType.RED_GOLD;
    }

    public boolean isRegular() {
        // Unlike the == checks above, this throws NullPointerException when cardType is null.
        return cardType.isRegular();
    }

    @Override
    public String toString() {
        // Name Sam Reed with overall 87 gives Sam Reed[87].
        return name + "[" + overall + "]";
    }

    public Drawable getItemImageFromAsset(ActivityUtils activityUtils) {
        // Returns null for every Card, so callers must handle a missing drawable.
        return null;
    }

    public int getTopOffset() {
        // This offset and getTopEditOffset are 0 for every Card.
        return 0;
    }

    public int getTopEditOffset() {
        return 0;
    }

    public boolean isTotw() {
        return cardType == CardType.TOTW_BRONZE || cardType == CardType.TOTW_GOLD || cardType == CardType.TOTW_SILVER;
    }

}
