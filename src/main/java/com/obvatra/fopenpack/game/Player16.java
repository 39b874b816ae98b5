/*
 * Player card record holding identity, rating, position, nation, a card-type code and attribute
 * values. Helpers map the card code to drawables and build display strings and asset names.
 * getCardResId and getHalfCardResId use the same set of codes, and each falls back to gold for any
 * other code. The is- checks compare against the literal first, so a null card gives false there.
 * The switch methods throw NullPointerException on a null card.
 */
package com.obvatra.fopenpack.game;

import com.obvatra.fopenpack.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Player16 extends AbstractBean16 {

    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final List<String> attributes =
            Arrays.asList("pace", "dribbling", "shooting",
                    "defending", "passing", "physical");

    public boolean isInForm() {
        return "IF".equals(card);
    }

    public boolean isLegend() {
        return "LG".equals(card);
    }

    public boolean isGoalkeeper() {
        return "GK".equals(position);
    }

    /**
     * Builds a drawable name rather than an id: nationId 12 gives "f_12", which CardAdapter16
     * resolves by name.
     */
    public String getFlagResId() {
        return "f_" + nationId;
    }

    /**
     * Codes match exactly and are case-sensitive, so "green" gets the gold default, not the green
     * drawable.
     */
    public int getCardResId() {
        int resId;
        switch (card) {
            case "GREEN":
                resId = R.drawable.green;
                break;
            case "PINK":
                resId = R.drawable.pink;
                break;
            case "FUTTIE":
                resId = R.drawable.futtie;
                break;
            case "IMOTM":
                resId = R.drawable.imotm;
                break;
            case "TOTY":
                resId = R.drawable.toty;
                break;
            case "IF":
                resId = R.drawable.in_form;
                break;
            case "RB":
                resId = R.drawable.hero;
                break;
            case "NR":
                resId = R.drawable.nonrare;
                break;
            case "RBR":
                resId = R.drawable.rb;
                break;
            case "LG":
                resId = R.drawable.legend;
                break;
            case "MOTM":
                resId = R.drawable.motm;
                break;
            case "CTOTS":
                resId = R.drawable.ctots;
                break;
            default:
                resId = R.drawable.gold;
                break;
        }
        return resId;
    }

    /**
     * Uses the same codes and fallback as getCardResId, mapped to the _half drawables that
     * CardAdapter16 shows in grid cells.
     */
    public int getHalfCardResId() {
        int resId;
        switch (card) {
            case "GREEN":
                resId = R.drawable.green_half;
                break;
            case "PINK":
                resId = R.drawable.pink_half;
                break;
            case "FUTTIE":
                resId = R.drawable.futtie_half;
                break;
            case "IMOTM":
                resId = R.drawable.imotm_half;
                break;
            case "TOTY":
                resId = R.drawable.toty_half;
                break;
            case "IF":
                resId = R.drawable.in_form_half;
                break;
            case "RB":
                resId = R.drawable.hero_half;
                break;
            case "NR":
                resId = R.drawable.nonrare_half;
                break;
            case "RBR":
                resId = R.drawable.rb_half;
                break;
            case "LG":
                resId = R.drawable.legend_half;
                break;
            case "MOTM":
                resId = R.drawable.motm_half;
                break;
            case "CTOTS":
                resId = R.drawable.ctots_half;
                break;
            default:
                resId = R.drawable.gold_half;
                break;
        }
        return resId;
    }

    /**
     * Returns an asset path, not a resource id: baseId 1234 gives "players16/p_1234", which
     * CardAdapter16 loads as a PNG from assets.
     */
    public String getResId() {
        return "players16/p_" + baseId;
    }

    /**
     * Splits at the first space only. Shown: "Ann Marie Lee" gives "MARIE LEE". Hidden: it gives
     * "ANN". With no space, a shown name is upper-cased whole and a hidden one gives just its
     * first character; that hidden case requires a non-empty name.
     */
    public String getShortName(boolean showNames) {
        if (showNames) {
            int pos = name.indexOf(" ");
            if (pos == -1) {
                return name.toUpperCase();
            } else {
                return name.substring(pos + 1).toUpperCase();
            }
        } else {
            int pos = name.indexOf(" ");
            if (pos == -1) {
                return name.substring(0, 1);
            } else {
                return name.substring(0, pos).toUpperCase();
            }
        }
    }

    public boolean isNonRare() {
        return "NR".equals(card);
    }

    /**
     * Seven codes count as special; GREEN, TOTY, IF, NR, LG and any unlisted code do not.
     */
    public boolean isSpecial() {
        return "CTOTS".equals(card) || "RB".equals(card) || "RBR".equals(card) || "MOTM".equals(card) ||
                "IMOTM".equals(card) || "FUTTIE".equals(card) || "PINK".equals(card);
    }

    /**
     * id must be unique within a PlayerDao16 list, while baseId only forms the photo asset path.
     */
    public int id;
    public int baseId;
    public int overall;
    public String name;
    public String position;
    public int nationId;
    public String card;
    public Map<String, Integer> vals;
}
