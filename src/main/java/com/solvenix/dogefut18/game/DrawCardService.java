/*
 * Builds card pools from the full card list for one case and draws packs and scratch sets from
 * them. The constructor filters allCards down to the non-old cards the case allows, then sorts
 * those into typed pools, and a card can sit in several pools at once. generatePack and
 * generateScratch both first fill the case's guaranteed slots through drawGuaranteeCards and then
 * fill the rest. Every pick, pool choice and rating roll comes from the one injected Random.
 */
package com.solvenix.dogefut18.game;

import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.squadbuilder.SquadBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class DrawCardService {

    /**
     * Slots in a pack, guaranteed cards included; the random draws fill whatever the guarantees
     * leave.
     */
    private static final int PACK_COUNT = 12;
    /**
     * Cards in a scratch set before the extra silver card, and also the number of distinct card
     * types the set must reach.
     */
    private static final int SCRATCH_COUNT = 3;

    /**
     * Non-old cards that pass the case filter in the constructor; every pool except oldTotwCards
     * is built from it, and so is the rank guarantee pool.
     */
    private List<Card> cards;

    /**
     * Club ids whose non-red cards make up championsCards, the pool behind chlGuarantee.
     */
    private static List<Integer> championsTeams = Arrays.asList(229, 240, 241, 896, 21, 234, 327, 78, 5, 315, 22, 246, 45, 112172, 9, 10, 11, 69, 48, 66, 73, 236, 243, 52, 481, 101059, 100767, 237, 18);

    private Random random;
    private Case aCase;
    private List<Card> totgsCards = new ArrayList<>();
    private List<Card> screamCards = new ArrayList<>();
    private List<Card> redCards = new ArrayList<>();
    private List<Card> totsCards = new ArrayList<>();
    private List<Card> bronzeCards = new ArrayList<>();
    private List<Card> silverCards = new ArrayList<>();
    private List<Card> goldCards = new ArrayList<>();
    private List<Card> totwCards = new ArrayList<>();
    /**
     * Gold TOTW cards rated 84 or above.
     */
    private List<Card> totw84Cards = new ArrayList<>();
    private List<Card> totyCards = new ArrayList<>();
    private List<Card> greenCards = new ArrayList<>();
    private List<Card> otwCards = new ArrayList<>();
    private List<Card> legendCards = new ArrayList<>();
    private List<Card> motmCards = new ArrayList<>();
    private List<Card> championsCards = new ArrayList<>();
    private List<Card> oldTotwCards = new ArrayList<>();
    private List<Card> wcCards = new ArrayList<>();
    private List<Card> birCards = new ArrayList<>();
    private List<Card> totksCards = new ArrayList<>();

    public DrawCardService(Random random, Case aCase, List<Card> allCards) {
        this.random = random;
        this.aCase = aCase;
        this.cards = new ArrayList<>();

        // Filled from allCards, because cards never holds old cards. It stays empty unless the
        // case has an old TOTW guarantee.
        if(aCase.oldTotwGuarantee != 0) {
            for (Card card:allCards) {
                if(card.isTotw() && card.old) {
                    oldTotwCards.add(card);
                }
            }
        }

        // Only the first matching filter applies, in this order: nation, league, then a forward,
        // midfielder, defender or goalkeeper guarantee; with none set, every non-old card is kept.
        // For example, a case with both a nationId and a forwardGuarantee keeps all non-old cards
        // of that nation, forwards or not.
        if(aCase.nationId != null) {
            for (Card card:allCards) {
                if(aCase.nationId == card.nationId && !card.old) {
                    cards.add(card);
                }
            }
        } else if(aCase.leagueId != null) {
            for (Card card:allCards) {
                if(aCase.leagueId == card.leagueId && !card.old) {
                    cards.add(card);
                }
            }
        } else if(aCase.leagueId != null) {
            for (Card card:allCards) {
                if(aCase.leagueId == card.leagueId && !card.old) {
                    cards.add(card);
                }
            }
        } else if(aCase.leagueId != null) {
            for (Card card:allCards) {
                if(aCase.leagueId == card.leagueId && !card.old) {
                    cards.add(card);
                }
            }
        }  else if(aCase.forwardGuarantee != 0) {
            for (Card card:allCards) {
                if(SquadBuilder.isForward(card.position) && !card.old) {
                    cards.add(card);
                }
            }
        } else if(aCase.midfielderGuarantee != 0) {
            for (Card card:allCards) {
                if(SquadBuilder.isMidfielder(card.position) && !card.old) {
                    cards.add(card);
                }
            }
        } else if(aCase.defenderGuarantee != 0) {
            for (Card card:allCards) {
                if(SquadBuilder.isDefender(card.position) && !card.old) {
                    cards.add(card);
                }
            }
        } else if(aCase.goalkeeperGuarantee != 0) {
            for (Card card:allCards) {
                if(card.isGoalkeeper() && !card.old) {
                    cards.add(card);
                }
            }
        } else {
            for (Card card:allCards) {
                if(!card.old) {
                    cards.add(card);
                }
            }
        }

        // A card is added to every pool it matches, so pools overlap: a non-red gold card of a
        // listed club lands in both goldCards and championsCards, and any card for which isInform
        // holds also goes to totwCards.
        for (Card card:cards) {
            if(!card.isRed() && championsTeams.contains(card.clubId)) {
                championsCards.add(card);
            }

            if(card.cardType == CardType.NONRARE_BRONZE || card.cardType == CardType.RARE_BRONZE) {
                bronzeCards.add(card);
            }

            if(card.cardType == CardType.NONRARE_SILVER || card.cardType == CardType.RARE_SILVER) {
                silverCards.add(card);
            }

            if(card.cardType == CardType.NONRARE_GOLD || card.cardType == CardType.RARE_GOLD
                     ) {
                goldCards.add(card);
            }

            if(card.cardType == CardType.RED_GOLD || card.cardType == CardType.RED_SILVER
                    ||card.cardType == CardType.RED_BRONZE
                    ) {
                redCards.add(card);
            }

            if(card.cardType == CardType.LEGEND) {
                legendCards.add(card);
            }
            if(card.cardType == CardType.WC || card.cardType == CardType.WC_ICO) {
                wcCards.add(card);
            }
            if(card.cardType == CardType.SCREAM) {
                screamCards.add(card);
            }
            if(card.isInform()) {
                totwCards.add(card);
            }
            if(card.cardType == CardType.TOTW_GOLD && card.overall >= 84) {
                totw84Cards.add(card);
            }
            if(card.cardType == CardType.MOTM
                    || card.cardType == CardType.IMOTM
                    || card.cardType == CardType.ORANGE
                    ) {
                motmCards.add(card);
            }
            if(card.cardType == CardType.TOTY) {
                totyCards.add(card);
            }
            if(card.cardType == CardType.GREEN) {
                greenCards.add(card);
            }
            if(card.cardType == CardType.OTW) {
                otwCards.add(card);
            }
            if(card.cardType == CardType.TOTGS) {
                totgsCards.add(card);
            }
            if(card.cardType == CardType.TOTS_GOLD) {
                totsCards.add(card);
            }
            if(card.cardType == CardType.BIR) {
                birCards.add(card);
            }

            // A TOTGS card with id 32000 or more is in both totgsCards and totksCards.
            if(card.cardType == CardType.TOTGS && card.id >= 32000) {
                totksCards.add(card);
            }
        }
    }

    /**
     * Returns the guaranteed cards plus random picks up to SCRATCH_COUNT, redrawn as a whole until
     * they span at least three card types, then one silver card. Random picks here skip the rating
     * roll and duplicate check of drawRandomCard, but two copies of one card share a type and so
     * force a redraw. With no guarantees the result holds four cards.
     */
    public List<Card> generateScratch() {
        List<Card> list = new ArrayList<>();
        Set<CardType> cardTypes;

        do {
            list.clear();
            int guaranteedCards = drawGuaranteeCards(aCase, list);

            // Goes to zero or below when the guarantees cover three or more cards, and then the
            // loop below draws nothing.
            int scratchCardsToDraw = SCRATCH_COUNT - guaranteedCards;

            for(int i = 0; i < scratchCardsToDraw; i++) {
                list.add(randomFromList(cards));
            }


            // The set size counts distinct types; for example gold, gold, silver gives 2 and
            // restarts the whole draw, guaranteed cards included.
            cardTypes = new HashSet<>();

            for (Card card : list) {
                cardTypes.add(card.cardType);
            }

        } while (cardTypes.size() < SCRATCH_COUNT);

        // Drawn after the loop, so this card is neither part of the distinct-type check nor
        // compared with the other cards.
        list.add(randomFromList(silverCards));

        return list;
    }

    /**
     * Returns PACK_COUNT cards when the guarantees number twelve or fewer: guaranteed ones first,
     * then one pick per remaining slot, each from a pool freshly chosen by the case chances. For
     * example, one gold guarantee plus a rankGuarantee fill two slots and leave ten random ones.
     * All picks go through drawRandomCard, so a pack holds no card twice.
     */
    public List<Card> generatePack() {
        List<Card> list = new ArrayList<>();
        int guaranteedCards = drawGuaranteeCards(aCase, list);

        int randomCardsToDraw = PACK_COUNT - guaranteedCards;

        for(int i = 0; i < randomCardsToDraw; i++) {
            list.add(drawRandomCard(getListForCard(aCase), list));
        }
        return list;
    }

    /**
     * Appends each guaranteed card to list, pool by pool in the fixed order below, and returns how
     * many it added. Each pick goes through drawRandomCard with the growing list, so guarantees
     * never repeat a card and still face the rating roll. A guarantee whose pool is empty, or
     * already wholly in list, falls back inside drawRandomCard to a pool chosen by the case
     * chances.
     */
    private int drawGuaranteeCards(Case aCase, List<Card> list) {
        int cardsDrawn = 0;

        for(int i = 0; i < aCase.totksGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(totksCards, list));
        }

        for(int i = 0; i < aCase.birGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(birCards, list));
        }

        for(int i = 0; i < aCase.totsGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(totsCards, list));
        }

        for(int i = 0; i < aCase.bronzeGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(bronzeCards, list));
        }
        for(int i = 0; i < aCase.oldTotwGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(oldTotwCards, list));
        }
        for(int i = 0; i < aCase.goldGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(goldCards, list));
        }
        for(int i = 0; i < aCase.silverGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(silverCards, list));
        }
        for(int i = 0; i < aCase.totwGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(totwCards, list));
        }

        for(int i = 0; i < aCase.totw84Guarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(totw84Cards, list));
        }

        for(int i = 0; i < aCase.chlGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(championsCards, list));
        }

        for(int i = 0; i < aCase.motmGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(motmCards, list));
        }

        for(int i = 0; i < aCase.wcGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(wcCards, list));
        }

        for(int i = 0; i < aCase.otwGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(otwCards, list));
        }

        for(int i = 0; i < aCase.redGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(redCards, list));
        }

        for(int i = 0; i < aCase.totyGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(totyCards, list));
        }

        for(int i = 0; i < aCase.greenGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(greenCards, list));
        }

        for(int i = 0; i < aCase.legendGuarantee; i++) {
            cardsDrawn++;
            list.add(drawRandomCard(legendCards, list));
        }

        // Builds its pool on each call from cards: non-red cards with overall at least
        // rankGuarantee, so a rankGuarantee of 85 yields one non-red card rated 85 or more. It
        // always adds exactly one card, whatever the value.
        if(aCase.rankGuarantee != null) {

            List<Card> rankCards = new ArrayList<>();
            for (Card card: cards) {
                if(card.overall >= aCase.rankGuarantee && !card.isRed()) {
                    rankCards.add(card);
                }
            }

            cardsDrawn++;
            list.add(drawRandomCard(rankCards, list));
        }


        return cardsDrawn;
    }

    /**
     * Repeats until it picks a card not already in list that also passes the rating roll. Once
     * every card of listForCard is in list, it draws from a pool picked by the case chances.
     */
    private Card drawRandomCard(List<Card> listForCard, List<Card> list) {
        Card card;

        // A switched pool stays in use for the rest of this call; an empty pool also counts as
        // used up, since list.size() >= 0 and containsAll of an empty list both hold.
        do {
            // Pools hold distinct cards, so a pool larger than the pack cannot be used up.
            if(list.size() >= listForCard.size() && list.containsAll(listForCard)) {
                listForCard = getListForCard(aCase);
            }
            card = randomFromList(listForCard);
            // higher-rated cards are accepted with a lower percentage chance
            int threshold = 100;

            // random.nextInt(100) + 1 runs from 1 to 100, so the threshold is the acceptance
            // percentage: overall 96 or more passes 1 in 100, 91 to 95 passes 4, 88 to 90 passes
            // 7, 86 to 87 passes 11, 83 to 85 passes 16, and 82 or below always passes.
            if(card.overall > 95) {
                threshold = 1;
            } else if(card.overall > 90) {
                threshold = 4;
            } else if(card.overall > 87) {
                threshold = 7;
            } else if(card.overall > 85) {
                threshold = 11;
            } else if(card.overall > 82) {
                threshold = 16;
            }

            // A card already in list is rejected before the roll, so the loop keeps drawing until
            // a new card also wins its roll.
            if(!list.contains(card)
                    && random.nextInt(100) + 1 <= threshold
                    ) {
                break;
            }

        } while (true);

        return card;
    }


    /**
     * Picks one pool by weighted chance and returns that pool itself rather than a copy, so
     * callers must not change it. The chances are laid end to end: with bronze 10, silver 20, gold
     * 70 and the rest 0, chanceSum is 100, and rand 0 to 9 gives bronze, 10 to 29 silver and 30 to
     * 99 gold. Pools missing from this array, such as redCards or championsCards, are reached only
     * through guarantees.
     */
    public List<Card> getListForCard(Case aCase) {
        List<Card> result = new ArrayList<>();
        List<Card>[] listForCardType = new List[]{bronzeCards, silverCards, goldCards, totwCards,
                legendCards, otwCards, totyCards, totsCards, screamCards, totgsCards, motmCards};
        int[] chanceForCardType = new int[]{aCase.bronzeChance, aCase.silverChance, aCase.goldChance, aCase.totwChance,
                aCase.legendChance, aCase.otwChance, aCase.totyChance, aCase.totsChance, aCase.screamChance, aCase.totgsChance, aCase.motmChance};

        int chanceSum = aCase.goldChance
                + aCase.silverChance
                + aCase.bronzeChance
                + aCase.legendChance
                + aCase.totwChance
                + aCase.otwChance
                + aCase.totyChance
                + aCase.totsChance
                + aCase.screamChance
                + aCase.totgsChance
                + aCase.motmChance
                ;

        // nextInt needs a positive bound, so a case whose chances sum to zero throws
        // IllegalArgumentException here.
        int rand = random.nextInt(chanceSum);

        int rangeStart = 0;

        for (int i = 0; i < chanceForCardType.length; i++) {
            rangeStart+= chanceForCardType[i];
            if(rand < rangeStart) {
                result = listForCardType[i];
                break;
            }

        }

        return result;
    }

    /**
     * Uniform pick; an empty list makes nextInt throw IllegalArgumentException.
     */
    private Card randomFromList(List<Card> cards) {
        return cards.get(random.nextInt(cards.size()));
    }


}
