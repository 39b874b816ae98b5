/*
 * Prices a card from its overall rating and card type: a base taken from the prices map and offset
 * by ANTI_HACK_PRICE_SEED is scaled by a per-type percentage. Both overloads end in the same
 * calculation.
 */
package com.solvenix.dogefut18.game;

import java.util.Map;

public class PriceDao {

    public static final int ANTI_HACK_PRICE_SEED = 123456;
    /**
     * Base prices keyed by overall rating; every overall that gets priced must have an entry.
     */
    private final Map<Integer, Integer> prices;

    public PriceDao(Map<Integer, Integer> prices) {
        this.prices = prices;
    }

    public int getCardPrice(Card card) {
        return getCardPrice(card.cardType, card.overall);
    }

    /**
     * A missing overall makes prices.get return null, and unboxing it throws NullPointerException.
     * Integer division truncates: a base of 1000 plus 123456 gives 124456, and TOTW_GOLD's 120
     * gives 124456 * 120 / 100 = 149347. The product is computed in int before the division.
     */
    public int getCardPrice(CardType cardType, int overall) {
        int basePrice = prices.get(overall) + ANTI_HACK_PRICE_SEED;

        int multiplier = getCardTypeMultiplier(cardType);

        return basePrice * multiplier / 100;
    }

    /**
     * Returns a percentage applied to the base price; any type not listed, such as NONRARE_GOLD,
     * keeps 100.
     */
    public int getCardTypeMultiplier(CardType cardType) {
        int multiplier = 100;

        switch (cardType) {
            case TOTY:
            case HERO:
            case MOTM:
            case IMOTM:
            case ORANGE:
            case TOTGS:
            case BIR:
            case FUTTIE2:
                multiplier = 150;
                break;

            case POTM:
            case RB:
            case TOTS_GOLD: {
                multiplier = 160;
                break;
            }
            case TOTS_SILVER:
                multiplier = 250;
                break;
            case TOTS_BRONZE:
                multiplier = 400;
                break;

            case RED_BRONZE:
            case RED_SILVER:
            case RED_GOLD:

                multiplier = 170;
                break;

            case LEGEND:
                multiplier = 180;
                break;

            case FUTMAS:
            case SBC:
            case PRO:
            case TOTW_SILVER:
                multiplier = 200;
                break;

            case SBC_PREMIUM:
                multiplier = 210;
                break;


            case TOTW_GOLD:
                multiplier = 120;
                break;
            case TOTW_BRONZE:
                multiplier = 300;
                break;

            case CHAMP:
            case OTW:
            case FUTTIE:
            case PTG:
            case PTGS:
            case FOF:
                multiplier = 140;
                break;

            case RARE_BRONZE:
            case RARE_SILVER:
            case RARE_GOLD:
                multiplier = 110;
                break;

            case WC:
            case WC_ICO:
            case MOVEMBER:
            case PINK:
            case SCREAM:
                multiplier = 130;
                break;
        }

        return multiplier;
    }


}
