/*
 * A case whose contents are other cases, each drawn with a weight. getItemOdds wraps every given
 * case in an Item keyed by its code. On the first call it picks a fixed table of weights from this
 * case's own code and sorts the codes by the price of their case. It then logs a weighted cost and
 * caches the result as an insertion-ordered map. Later calls return the cached map even if the
 * case list or code has changed.
 */
package com.solvenix.dogefut18.cases;

import android.util.Log;

import com.solvenix.dogefut18.draw.Item;
import com.solvenix.dogefut18.game.CardService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CaseOfPacks extends Case {

    /**
     * The cases that can come out of this one; their codes are the keys used by the weight tables.
     */
    private List<Case> cases;
    /**
     * Cached result of getItemOdds; null until the first call.
     */
    private Map<Item, Integer> itemOdds;

    public CaseOfPacks(List<Case> cases) {
        this.cases = cases;
    }

    public Map<Item, Integer> getItemOdds() {
        // Rebuilt on every call, even when the cached odds are returned.
        final Map<String, Item> itemMap = new HashMap<String, Item>();
        for(Case aCase: cases) {
            // Cases sharing a code overwrite each other, so only the last one of each code is
            // kept.
            itemMap.put(aCase.code, new Item(aCase));
        }

        if(itemOdds == null) {
            Map<String, Integer> oddsMapCode = new HashMap<>();
            // The code must not be null, since switching on a null String throws. A code not
            // listed here leaves the map empty, which gives an empty odds map and no cost log.
            switch (code) {
                case "50percent":
                    oddsMapCode.put("icon50", 1);
                    oddsMapCode.put("silver", 1);

                    break;
                case "toty1":
                    oddsMapCode.put("toty", 1);
                    oddsMapCode.put("goalkeeper", 10);
                    oddsMapCode.put("phy", 10);
                    oddsMapCode.put("silver", 40);
                    oddsMapCode.put("gold", 39);
                    oddsMapCode.put("attacker", 30);
                    oddsMapCode.put("midfielder", 30);
                    oddsMapCode.put("defender", 40);
                    break;
                case "toty2":
                    oddsMapCode.put("toty", 5);
                    oddsMapCode.put("89+", 5);
                    oddsMapCode.put("red", 60);
                    oddsMapCode.put("attacker", 250);
                    oddsMapCode.put("defender", 250);
                    oddsMapCode.put("midfielder", 200);
                    oddsMapCode.put("goalkeeper", 230);
                    break;

                case "special":
                    oddsMapCode.put("toty", 10);
                    oddsMapCode.put("88+", 10);
                    oddsMapCode.put("icon", 10);
                    oddsMapCode.put("85+", 200);
                    oddsMapCode.put("82+", 200);
                    oddsMapCode.put("inform", 500);
                    oddsMapCode.put("scream", 500);
                    oddsMapCode.put("ptg", 500);
                    oddsMapCode.put("gold", 2000);
                    break;
                case "special_code":
                    oddsMapCode.put("toty", 10);
                    oddsMapCode.put("88+", 10);
                    oddsMapCode.put("icon", 10);
                    oddsMapCode.put("87+", 20);
                    oddsMapCode.put("86+", 20);
                    oddsMapCode.put("85+", 20);
                    oddsMapCode.put("84+", 20);
                    oddsMapCode.put("83+", 20);
                    oddsMapCode.put("82+", 20);
                    break;
                case "special2":
                    oddsMapCode.put("toty", 5);
                    oddsMapCode.put("82+", 100);
                    oddsMapCode.put("inform", 500);
                    oddsMapCode.put("scream", 2000);
                    oddsMapCode.put("ptg", 1000);
                    oddsMapCode.put("gold", 2000);
                    break;
                case "plus_case":
                    oddsMapCode.put("88+", 10);
                    oddsMapCode.put("87+", 20);
                    oddsMapCode.put("86+", 30);
                    oddsMapCode.put("85+", 40);
                    oddsMapCode.put("84+", 50);
                    oddsMapCode.put("83+", 60);
                    oddsMapCode.put("82+", 70);
                    break;
                case "inform_case":
                    oddsMapCode.put("toty", 1);
                    oddsMapCode.put("ptg", 5);
                    oddsMapCode.put("otw", 5);
                    oddsMapCode.put("red", 5);
                    oddsMapCode.put("old_inform", 5);
                    oddsMapCode.put("scream", 30);
                    oddsMapCode.put("inform", 30);
                    oddsMapCode.put("totgs", 30);
                    break;
            }

            // Every code in the chosen table must exist in itemMap, because the sort and cost loop
            // below dereference the lookup.
            List<String> itemCodes = new ArrayList<String>(oddsMapCode.keySet());
            Collections.sort(itemCodes, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Negating compareInts reverses its order of the item cases' prices, so codes
                    // end up sorted opposite to a plain compareInts sort.
                    return -CardService.compareInts(itemMap.get(o1).aCase.getPrice(), itemMap.get(o2).aCase.getPrice());
                }
            });

            // Total weight, for example 2 for the "50percent" table.
            long sum = 0;
            for( int weight: oddsMapCode.values()) {
                sum += weight;
            }

            // Weighted cost for logging only, skipped when no weights are listed. price/sum is
            // integer division, so weights 1 and 1 on prices 100 and 51 give 151/2, logged as 75.0.
            long price = 0;
            for( Map.Entry<String, Integer> entry: oddsMapCode.entrySet()) {
                String key = entry.getKey();
                int weight = entry.getValue();

                int casePrice = itemMap.get(key).aCase.getPrice();
                price += (casePrice*weight);
            }

            if(sum > 0) {
                Log.i("smok", "Pack cost:"+((float)(price/sum)) );
            }

            // LinkedHashMap keeps the price-sorted order of itemCodes for anyone iterating the
            // result.
            itemOdds = new LinkedHashMap<>();
            for(String itemCode: itemCodes){
                itemOdds.put(itemMap.get(itemCode), oddsMapCode.get(itemCode));
            }
        }

        return itemOdds;
    }


}
