/*
 * Turns a case's weighted item odds into a strip of item indexes for the opening animation, and
 * picks the won item from that strip. drawCase must run before the getters, which return null
 * until then. It fills imageIndexes, the set of distinct indexes used, and the DrawItem whose item
 * sits at GameView.WIN_SLOT.
 */
package com.solvenix.dogefut18.draw;

import com.solvenix.dogefut18.cases.CaseOfPacks;
import com.solvenix.dogefut18.utils.RandomCollection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class DrawGenerator {

    /**
     * Length of the generated strip, that is, the number of independent weighted picks.
     */
    private static final int MAX_IMAGE = 34;

    public DrawGenerator(Random random) {
        this.random = random;
    }

    private int[] imageIndexes;
    private Set<Integer> usedIndexes;
    private Random random;
    private DrawItem drawItem;

    public void drawCase(List<Item> items, CaseOfPacks caseOfPacks) {
        imageIndexes = generateImageIndexes(items, MAX_IMAGE, random, caseOfPacks);

        // Distinct indexes, so DrawFragment renders each item tile at most once even when the item
        // repeats in the strip.
        usedIndexes = new HashSet<>();
        for (int i = 0; i < imageIndexes.length; i++) {
            usedIndexes.add(imageIndexes[i]);
        }

        drawItem = new DrawItem();
        // the item at this position is the one the animation stops on
        drawItem.item = items.get(imageIndexes[GameView.WIN_SLOT]);
    }

    public DrawItem getDrawItem() {
        return drawItem;
    }

    public Set<Integer> getUsedIndexes() {
        return usedIndexes;
    }

    /**
     * Each slot is a pick from RandomCollection, loaded with the odds values as weights. The pick
     * is mapped back to its position in the odds map's iteration order, which is the order the
     * caller's items list must follow.
     */
    public int[] generateImageIndexes(List<Item> items, int maxImages, Random rand, CaseOfPacks caseOfPacks) {
        int[] imageIndexes = new int[maxImages];

        RandomCollection randomCollection = new RandomCollection(rand);
        List<Item> itemsWithOdds = new ArrayList<>();
        for (Map.Entry<Item, Integer> e : caseOfPacks.getItemOdds().entrySet()) {
            randomCollection.add(e.getValue(), e.getKey());
            itemsWithOdds.add(e.getKey());
        }

        for (int i = 0; i < maxImages; i++) {
            Item item = (Item) randomCollection.next();
            imageIndexes[i] = itemsWithOdds.indexOf(item);
        }

        return imageIndexes;
    }

    public int[] getImageIndexes() {
        return imageIndexes;
    }

}
