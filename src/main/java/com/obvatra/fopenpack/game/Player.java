/*
 * A catalog player card: identity, rating, position, nation and a card type code. The code selects
 * the card's frame drawables, its sort importance and its score bonus. Helpers build resource
 * names from the id and the nation id, and derive an uppercase surname for display.
 */
package com.obvatra.fopenpack.game;

import com.solvenix.dogefut18.utils.AbstractBean;

import com.obvatra.fopenpack.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Player extends AbstractBean {
    public static final List<String> attributes = Arrays.asList("pace", "dribbling", "shooting", "defending", "passing", "physical");

    public Map<String, Integer> vals;
    public String card;
    public String name;
    public int id;
    public int overall;
    public String position;
    public int nationId;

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
     * Builds a resource name, not a resource id: nationId 54 gives "f_54".
     */
    public String getFlagResId() {
        return "f_" + nationId;
    }

    /**
     * Codes IF, RB, NR and LG get their own frame and any other code gets the gold one; switching
     * on a null card throws NullPointerException, so card must be set.
     */
    public int getCardResId() {
        switch (card) {
            case "IF":
                return R.drawable.in_form;
            case "RB":
                return R.drawable.hero;
            case "NR":
                return R.drawable.nonrare;
            case "LG":
                return R.drawable.legend;
            default:
                return R.drawable.gold;
        }
    }

    public int getHalfCardResId() {
        switch (card) {
            case "IF":
                return R.drawable.in_form_half;
            case "RB":
                return R.drawable.hero_half;
            case "NR":
                return R.drawable.nonrare_half;
            case "LG":
                return R.drawable.legend_half;
            default:
                return R.drawable.gold_half;
        }
    }

    /**
     * Integer division groups ids by hundreds: id 20801 gives "p_208".
     */
    public String getResId() {
        return "p_" + id / 100;
    }

    /**
     * Keeps everything after the first space, so "A B C" gives "B C"; a name without a space is
     * uppercased whole.
     */
    public String getShortName() {
        int idx = name.indexOf(" ");
        if (idx == -1) {
            return name.toUpperCase();
        }
        return name.substring(idx + 1).toUpperCase();
    }

    public boolean isNonRare() {
        return "NR".equals(card);
    }
}
