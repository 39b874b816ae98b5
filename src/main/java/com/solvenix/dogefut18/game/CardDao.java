/*
 * Indexes a fixed list of cards by id and, while indexing, marks superseded cards as old, then
 * serves lookups and team-of-the-week id ranges. The constructor makes one pass to fill the id
 * map, reject a duplicate id and track each player's highest-id card and latest regular card, and
 * a second pass to mark cards whose club differs from that highest-id card's. A static interval
 * table turns a 1-based week number into a contiguous range of card ids.
 */
package com.solvenix.dogefut18.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardDao {

    /**
     * Kept as passed in; getList returns this same list.
     */
    private List<Card> cards;
    private Map<Integer, Card> cardsById = new HashMap<>();
    /**
     * Player id to the highest-id card seen; after the first pass it holds each player's final
     * highest card, which the second pass compares against.
     */
    private Map<Integer, Card> highestIdCards = new HashMap<>();
    /**
     * Player id to the latest regular card in list order, not id order.
     */
    private Map<Integer, Card> lastRegularCards = new HashMap<>();



    /**
     * Ordered by week: entry i is week i+1, so the array length is the last week number.
     */
    private static final TotwInterval[] totwIntervals = new TotwInterval[] {
            new TotwInterval(5000),
            new TotwInterval(19468),
            new TotwInterval(19533),
            new TotwInterval(19579),
            new TotwInterval(19610),
            new TotwInterval(19750),
            new TotwInterval(19774),
            new TotwInterval(20776),
            new TotwInterval(41068),
            new TotwInterval(41120),
            new TotwInterval(41166),
            new TotwInterval(41215),
            new TotwInterval(41297),
            new TotwInterval(41393),
            new TotwInterval(41449),
            new TotwInterval(41497),
            new TotwInterval(41545),
            new TotwInterval(42190),
            new TotwInterval(42236),
            new TotwInterval(42495),
            new TotwInterval(42561),
            new TotwInterval(43255),
            new TotwInterval(43607),
            new TotwInterval(43931),
            new TotwInterval(44095),
            new TotwInterval(44218),
            new TotwInterval(44287),
            new TotwInterval(44587),
            new TotwInterval(44753),
            new TotwInterval(44886),
            new TotwInterval(45019),
            new TotwInterval(45129),
            new TotwInterval(45219),
            new TotwInterval(48049),
            new TotwInterval(50233),
            new TotwInterval(50793),
            new TotwInterval(50929),
            new TotwInterval(51069),
            new TotwInterval(51672),
            new TotwInterval(51764),
    };


    static class TotwInterval {
        int startId;
        int endId;

        public TotwInterval(int startId, int endId) {
            this.startId = startId;
            this.endId = endId;
        }

        // intervals starting from id 48049 are shorter
        public TotwInterval(int startId) {
            this.startId = startId;
            // Start 5000 gives end 5022, 23 ids; start 48049 gives end 48066, 18 ids.
            this.endId = startId+(startId < 48049?22:17);
        }
    }

    public CardDao(List<Card> cards) {
        this.cards = cards;
        for (Card card : cards) {
            // These listed ids are old regardless of club or type.
            if((card.id >= 20823 && card.id <= 20826) ||card.id == 19609 || card.id == 19532 || card.id == 20799 || card.id == 41115 || card.id == 41113 || card.id == 41238 || card.id == 41351 || card.id == 45216 || card.id == 45217 || card.id == 45128) {
                card.old = true;
            }
            // put returns the card already stored under this id; the new card has by then replaced
            // it in the map, and the exception aborts construction.
            Card previous = this.cardsById.put(card.id, card);
            if(previous!=null) {
                throw new RuntimeException("Duplicate:"+previous.id);
            }
            // Per player, the highest-id card seen so far stays tracked. A card at a different
            // club from the tracked one becomes old, whichever of the two has the lower id.
            Card highestIdCard = this.highestIdCards.get(card.playerId);
            if(highestIdCard == null) {
                this.highestIdCards.put(card.playerId, card);
            } else {
                if(card.id > highestIdCard.id) {
                    this.highestIdCards.put(card.playerId, card);
                    if(card.clubId!=highestIdCard.clubId) {
                        highestIdCard.old = true;
                    }
                } else {
                    if(card.clubId!=highestIdCard.clubId) {
                        card.old = true;
                    }
                }
            }
            if(card.isRegular()) {
                Card lastRegularCard = this.lastRegularCards.get(card.playerId);
                if(lastRegularCard!=null) {
                    // Each earlier regular card of the same player becomes old, so only the last
                    // one in list order escapes this rule.
                    lastRegularCard.old = true;
                }
                this.lastRegularCards.put(card.playerId, card);
            }
        }
        // A card seen before its player's club changed is checked again against the player's
        // highest-id card, so every card at an earlier club is old.
        for (Card card : cards) {
            // get never returns null here, since the first pass added every player.
            if(card.clubId!=this.highestIdCards.get(card.playerId).clubId) {
                card.old = true;
            }
        }
    }

    public List<Card> getList() {
        return cards;
    }

    public Card findById(int cardId) {
        return this.cardsById.get(cardId);
    }

    public List<Card> getScratchesItems(String type) {
        // type is not read; every card is returned.
        return getList();
    }

    public int getCount() {
        return cards.size();
    }

    public List<Integer> getTotw(int totw) {
        List<Integer> ids = new ArrayList<Integer>();
        // totw is 1-based: 0 or more than getLastTotwNum() throws ArrayIndexOutOfBoundsException,
        // and week 1 gives ids 5000 through 5022.
        TotwInterval totwInterval = totwIntervals[totw-1];
        for(int i=totwInterval.startId;i<=totwInterval.endId;i++) {
            ids.add(i);
        }
        return ids;
    }

    public int getLastTotwNum() {
        return totwIntervals.length;
    }

}
