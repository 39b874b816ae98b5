/*
 * Keeps an in-memory copy of the player's owned cards, the stored best pack and the player ids
 * marked with a true name, all loaded from the DAOs in the constructor, and answers collection,
 * filtering and scoring queries from that copy. Opening a pack runs through generatePack: a
 * DrawCardService draws cards, which are flagged new or already owned, priced and sorted, then
 * added to inventory and possibly saved as the best pack. Each inventory change writes to
 * InventoryDao and updates myCards in step. Every add re-sorts myCards so its iteration order
 * stays by price, and getTop12Players and the duplicate filter in getMyPlayers rely on that order.
 */
package com.solvenix.dogefut18.game;

import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.inventory.InventoryDao;
import com.solvenix.dogefut18.missions.MissionManager;
import com.solvenix.dogefut18.missions.missions.OpenPackMission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class CardService {
    /**
     * Owned cards keyed by inventory id, in a LinkedHashMap whose insertion order is the
     * sortPlayers order; reSortCards rebuilds it after adds. It is null until readCardInfoToCache
     * runs in the constructor.
     */
    private Map<Integer, CardInfo> myCards;
    /**
     * Holds player ids, not card ids, so one mark covers every card of that player.
     */
    private Set<Integer> trueNames;
    private StateService stateService;
    private InventoryDao inventoryDao;
    private PriceDao priceDao;
    private CardDao cardDao;
    private NationDao nationDao;
    private ClubDao clubDao;
    private Random random;
    /**
     * Most valuable pack opened so far, or null before any; its CardInfo objects are shared with
     * the pack that generatePack returned.
     */
    private PackInfo bestPack;
    /**
     * Replaced with a new instance on every generatePack call.
     */
    private DrawCardService drawCardService;

    private static final int PACK_COUNT = 12;

    /**
     * Counts inventory entries, so each duplicate copy counts separately.
     */
    public int getPlayersCount() {
        return myCards.size();
    }

    public int getAllCardsCount() {
        return cardDao.getCount();
    }

    /**
     * The fields are assigned first because both cache loaders read cardDao, stateService and
     * priceDao. readCardInfoToCache must run before any method that touches myCards.
     */
    public CardService(Random random, CardDao cardDao, StateService stateService, NationDao nationDao, InventoryDao inventoryDao, PriceDao priceDao, ClubDao clubDao) {
        this.clubDao = clubDao;
        this.cardDao = cardDao;
        this.stateService = stateService;
        this.nationDao = nationDao;
        this.inventoryDao = inventoryDao;
        this.priceDao = priceDao;
        this.random = random;
        readPackInfoToCache();
        readCardInfoToCache();

    }

    /**
     * Returns new CardInfo objects holding only the card, so callers never alter the stored best
     * pack or the inventory entries it shares. The price is recomputed from current prices and can
     * differ from bestPack.price. With no best pack the result is an empty list priced 0.
     */
    public PackInfo getBestPack() {
        PackInfo packInfo = new PackInfo();
        List<CardInfo> resultList = new ArrayList<>();

        if (bestPack != null) {
            for (CardInfo cardInfo : bestPack.cards) {
                CardInfo newCardInfo = new CardInfo();
                newCardInfo.card = cardInfo.card;
                resultList.add(newCardInfo);
            }
        }
        packInfo.cards = resultList;
        packInfo.price = calcNewPackScore(packInfo.cards);
        return packInfo;
    }

    public int getOpenedPackCount() {
        return stateService.getOpenedPackCount();
    }


    /**
     * Builds one entry per nation found in the catalogue. all counts that nation's catalogue cards
     * and have counts those owned, with duplicates counted once because uniqueIds is a set. The
     * result is sorted by have descending, then by name: nations with have 5, 3 and 3 come out as
     * the 5 first, then the two 3s in name order.
     */
    public List<CountryInfo> getCountriesInfo() {
        Map<Integer, CountryInfo> countryInfoMap = new HashMap<>();
        Set<Integer> uniqueIds = getUniqueCardIds();


        for (Card card : cardDao.getList()) {
            CountryInfo countryInfo = countryInfoMap.get(card.nationId);
            if (countryInfo == null) {
                countryInfo = new CountryInfo();
                countryInfo.countryId = card.nationId;
                countryInfo.fileName = card.getFlagFileName();
                // nationDao is keyed by the nation id as a string.
                countryInfo.name = nationDao.findByKey("" + card.nationId).name;
                countryInfoMap.put(card.nationId, countryInfo);
            }

            if (uniqueIds.contains(card.id)) {
                countryInfo.have++;
            }
            countryInfo.all++;
        }

        ArrayList<CountryInfo> countryInfos = new ArrayList<>(countryInfoMap.values());
        Collections.sort(countryInfos, new Comparator<CountryInfo>() {
            @Override
            public int compare(CountryInfo first, CountryInfo second) {
                int result = compareInts(first.have, second.have);
                // Negating is enough because compareInts only returns -1, 0 or 1.
                result = -result;
                if (result == 0) {
                    result = first.name.compareTo(second.name);
                }
                return result;
            }
        });

        return countryInfos;
    }



    /**
     * Groups catalogue cards by overall rating with the same have/all counting as
     * getCountriesInfo, then orders ratings from highest to lowest. Ratings are map keys, so no
     * tie-break is needed.
     */
    public List<RankInfo> getRanksInfo() {
        Map<Integer, RankInfo> rankInfoMap = new HashMap<>();
        Set<Integer> uniqueIds = getUniqueCardIds();

        for (Card card : cardDao.getList()) {


            RankInfo rankInfo = rankInfoMap.get(card.overall);
            if (rankInfo == null) {
                rankInfo = new RankInfo();
                rankInfo.rank = card.overall;
                rankInfoMap.put(card.overall, rankInfo);
            }

            if (uniqueIds.contains(card.id)) {
                rankInfo.have++;
            }
            rankInfo.all++;
        }

        ArrayList<RankInfo> rankInfos = new ArrayList<>(rankInfoMap.values());
        Collections.sort(rankInfos, new Comparator<RankInfo>() {
            @Override
            public int compare(RankInfo first, RankInfo second) {
                int result = compareInts(first.rank, second.rank);
                result = -result;
                return result;
            }
        });

        return rankInfos;
    }

    /**
     * Sums the price of every owned copy plus the opened pack count; copies priced 100 and 50 with
     * 3 packs opened give 153.
     */
    public int getScore() {
        return calcPackScorePlayersInfo(myCards.values());
    }

    public List<CardTypeInfo> getCardTypesInfo() {
        // The LinkedHashMap keeps the order of the addCardType calls as the output order. Types
        // with no call here, such as MOVEMBER or GREEN, are dropped by the null check below and
        // never appear.
        Map<CardType, CardTypeInfo> cardTypeInfoMap = new LinkedHashMap<>();
        Set<Integer> uniqueIds = getUniqueCardIds();
        addCardType(cardTypeInfoMap, CardType.TOTY);
        addCardType(cardTypeInfoMap, CardType.LEGEND);
        addCardType(cardTypeInfoMap, CardType.WC_ICO);
        addCardType(cardTypeInfoMap, CardType.WC);
        addCardType(cardTypeInfoMap, CardType.FOF);
        addCardType(cardTypeInfoMap, CardType.RB);
        addCardType(cardTypeInfoMap, CardType.CHAMP);
        addCardType(cardTypeInfoMap, CardType.FUTTIE);
        addCardType(cardTypeInfoMap, CardType.FUTTIE2);
        addCardType(cardTypeInfoMap, CardType.PTGS);
        addCardType(cardTypeInfoMap, CardType.PTG);
        addCardType(cardTypeInfoMap, CardType.OTW);
        addCardType(cardTypeInfoMap, CardType.PRO);
        addCardType(cardTypeInfoMap, CardType.TOTS_GOLD);
        addCardType(cardTypeInfoMap, CardType.FUTMAS);
        addCardType(cardTypeInfoMap, CardType.HERO);
        addCardType(cardTypeInfoMap, CardType.SBC_PREMIUM);
        addCardType(cardTypeInfoMap, CardType.SBC);
        addCardType(cardTypeInfoMap, CardType.POTM);
        addCardType(cardTypeInfoMap, CardType.RED_GOLD);
        addCardType(cardTypeInfoMap, CardType.TOTGS);
        addCardType(cardTypeInfoMap, CardType.MOTM);
        addCardType(cardTypeInfoMap, CardType.ORANGE);
        addCardType(cardTypeInfoMap, CardType.PINK);
        addCardType(cardTypeInfoMap, CardType.SCREAM);
        addCardType(cardTypeInfoMap, CardType.TOTW_GOLD);

        addCardType(cardTypeInfoMap, CardType.RARE_GOLD);
        addCardType(cardTypeInfoMap, CardType.NONRARE_GOLD);

        addCardType(cardTypeInfoMap, CardType.RED_SILVER);
        addCardType(cardTypeInfoMap, CardType.TOTW_SILVER);
        addCardType(cardTypeInfoMap, CardType.RARE_SILVER);
        addCardType(cardTypeInfoMap, CardType.NONRARE_SILVER);

        addCardType(cardTypeInfoMap, CardType.RED_BRONZE);
        addCardType(cardTypeInfoMap, CardType.TOTW_BRONZE);
        addCardType(cardTypeInfoMap, CardType.RARE_BRONZE);
        addCardType(cardTypeInfoMap, CardType.NONRARE_BRONZE);


        for (Card card : cardDao.getList()) {
            CardTypeInfo cardTypeInfo = cardTypeInfoMap.get(card.cardType);

            if (cardTypeInfo != null) {

                if (uniqueIds.contains(card.id)) {
                    cardTypeInfo.have++;
                }
                cardTypeInfo.all++;
            }
        }


        return new ArrayList<>(cardTypeInfoMap.values());
    }

    private void addCardType(Map<CardType, CardTypeInfo> cardTypeInfoMap, CardType cardType) {
        cardTypeInfoMap.put(cardType, new CardTypeInfo(cardType, Card.getCardFileName(cardType)));
    }

    /**
     * Walks myCards in its price order, skipping further copies of a card id already taken, and
     * stops once 12 distinct cards are collected: counter reaches 12 after the twelfth add, and
     * the check counter > 11 breaks. The result holds copies carrying only the card, priced with
     * calcNewPackScore.
     */
    public PackInfo getTop12Players() {
        PackInfo packInfo = new PackInfo();
        Set<Integer> cardIds = new HashSet<>();
        List<CardInfo> resultList = new ArrayList<>();
        int counter = 0;
        for (CardInfo cardInfo : myCards.values()) {
            if (cardIds.contains(cardInfo.card.id)) {
                continue;
            }
            cardIds.add(cardInfo.card.id);
            CardInfo newCardInfo = new CardInfo();
            newCardInfo.card = cardInfo.card;
            resultList.add(newCardInfo);
            counter++;
            if (counter > 11) {
                break;
            }
        }

        packInfo.cards = resultList;
        packInfo.price = calcNewPackScore(packInfo.cards);
        return packInfo;
    }

    /**
     * Accumulates in a long so that many per-card int prices can add up past the int range.
     */
    public long getCardsPrice(List<InventoryCard> inventoryCards) {
        long value = 0;
        for (InventoryCard card : inventoryCards) {
            value += getCardPrice(card.card);
        }
        return value;
    }


    /**
     * The id kept in memory comes from cardInfo.card, while the persisted one comes from
     * cardInfo.inventoryCard.card. For entries loaded from inventory these are the same card, and
     * inventoryCard must be set.
     */
    public void updateShowTrueName(CardInfo cardInfo) {
        trueNames.add(cardInfo.card.playerId);
        inventoryDao.insertTrueNamePlayer(cardInfo.inventoryCard.card.playerId);
    }

    public boolean hasTrueName(int playerId) {
        return trueNames.contains(playerId);
    }

    /**
     * Null when the id is not in the inventory.
     */
    public InventoryCard getInventoryCard(int inventoryId) {
        CardInfo info = myCards.get(inventoryId);
        if (info != null){
            return info.inventoryCard;
        }
        return null;
    }

    /**
     * Linear scan that returns the inventory id of the first copy in sort order, or null when the
     * card is not owned.
     */
    public Integer findCardByCardIdInInventory(int cardId) {
        for (CardInfo cardInfo : myCards.values()) {
            if (cardInfo.card.id == cardId){
                return cardInfo.inventoryCard.inventoryId;
            }
        }
        return null;
    }

    public ClubDao getClubDao() {
        return clubDao;
    }

    /**
     * Unknown club ids give an empty string rather than null.
     */
    public String getClubForCard(int clubId) {
        Club club = clubDao.findById(clubId);
        return  club == null? "":club.code;
    }

    /**
     * 0 when no pack is stored, so in generatePack any opened pack priced above 0 becomes the
     * best.
     */
    public int getBestPackScore() {
        if (bestPack != null) {
            return bestPack.price;
        }
        return 0;
    }


    /**
     * Plain sum of card prices with no pack-count bonus, unlike calcPackScorePlayersInfo.
     */
    public int calcNewPackScore(List<CardInfo> cardInfos) {
        List<Card> cards = new ArrayList<>();
        for (CardInfo cardInfo : cardInfos) {
            cards.add(cardInfo.card);
        }

        return calcPackScore(cards);
    }

    /**
     * Type multiplier from priceDao, used only as the second sort key in sortPlayers.
     */
    private int getCardImportance(CardType cardType) {

        return priceDao.getCardTypeMultiplier(cardType);
    }

    /**
     * Adds the opened pack count once to the sum of prices; getScore uses this.
     */
    public int calcPackScorePlayersInfo(Collection<CardInfo> cardInfos) {
        int score = 0;
        for (CardInfo cardInfo : cardInfos) {
            score += getCardPrice(cardInfo.card);
        }
        score += getOpenedPackCount();

        return score;
    }

    public int getCardPrice(Card card) {
        return priceDao.getCardPrice(card);
    }


    public int calcPackScore(List<Card> cards) {
        int score = 0;
        for (Card card : cards) {
            score += getCardPrice(card);
        }

        return score;
    }

    /**
     * Sorts the given list in place and keeps that same list as the pack's cards, so the caller's
     * list is reordered too.
     */
    private PackInfo playerInfoListToPackInfo(List<CardInfo> players) {
        PackInfo packInfo = new PackInfo();
        packInfo.cards = players;
        sortPlayers(packInfo.cards);
        packInfo.price = calcNewPackScore(packInfo.cards);
        return packInfo;
    }

    private PackInfo playerListToPackInfo(List<Integer> cardIds) {
        PackInfo packInfo = new PackInfo();

        packInfo.cards = convertPlayerList(cardIds);
        sortPlayers(packInfo.cards);
        packInfo.price = calcNewPackScore(packInfo.cards);
        return packInfo;
    }

    /**
     * The stored best pack is a list of card ids. bestPack stays null when that list is empty, and
     * its price is recomputed from current prices rather than read back.
     */
    private void readPackInfoToCache() {
        List<Integer> cardIds = stateService.getBestPack();

        if (!cardIds.isEmpty()) {
            bestPack = playerListToPackInfo(cardIds);
            bestPack.isBest = true;
        }
    }

    /**
     * Ids missing from cardDao are dropped silently, so a stored pack can come back with fewer
     * cards.
     */
    private List<CardInfo> convertPlayerList(List<Integer> cardIndexes) {
        List<CardInfo> playerInfos = new ArrayList<>();
        for (Integer cardId : cardIndexes) {
            Card card = cardDao.findById(cardId);
            if (card != null) {
                CardInfo cardInfo = new CardInfo();
                cardInfo.card = card;
                playerInfos.add(cardInfo);
            }
        }

        return playerInfos;
    }

    /**
     * Applies each non-null filter in turn. skipInventoryIds is first turned into player ids, so
     * every card of those players is left out, not just the listed entries.
     */
    public List<CardInfo> getMyPlayers(boolean skipTrueName, Integer country, Integer rating, CardType cardType, Integer leagueId, Integer clubId, String position, boolean onlyFavorites, boolean onlyDubs, List<Integer> skipInventoryIds) {
        List<CardInfo> resultList = new ArrayList<>();

        List<Integer> skipPlayerIds = new ArrayList<>();
        for (Integer skipId : skipInventoryIds) {
            CardInfo cardInfo = myCards.get(skipId);
            if (cardInfo != null){
                skipPlayerIds.add(cardInfo.card.playerId);
            }
        }

        CardInfo lastCard = null; //for only duplicates
        for (CardInfo info : myCards.values()) {
            Card card = info.card;

            if (skipTrueName && hasTrueName(card.playerId)) {
                continue;
            }

            // country and rating are unboxed and compared by value.
            if (country != null && country != card.nationId) {
                continue;
            }

            if (rating != null && rating != card.overall) {
                continue;
            }

            if (cardType != null && !cardType.equals(card.cardType)) {
                continue;
            }

            if (leagueId != null && card.leagueId != leagueId) {
                continue;
            }

            if (clubId != null && card.clubId != clubId) {
                continue;
            }

            if (position != null && !position.equals(card.position)) {
                continue;
            }

            if (onlyFavorites && !info.isFavoirte()) {
                continue;
            }

            if (skipPlayerIds.contains(card.playerId)){
                continue;
            }

            // Copies of one card share price, multiplier and id, so sortPlayers puts them next to
            // each other. Each card is compared with the previous one that passed the filters, and
            // only the second and later copies are kept: three copies of card 7 in a row add two
            // entries.
            if (onlyDubs) {
                if (lastCard != null && lastCard.card.id == info.card.id) {
                    resultList.add(info);
                }

                lastCard = info;

            } else {
                resultList.add(info);
            }
        }


        return resultList;
    }

    /**
     * Each persisted entry gets a CardInfo whose card is the inventory card's own card. The list
     * is sorted before insertion so that map order follows sortPlayers.
     */
    private void readCardInfoToCache() {
        List<CardInfo> itemList = new ArrayList<>();
        for (InventoryCard inventoryCard : inventoryDao.getInventoryList()) {
            CardInfo info = new CardInfo();
            info.card = inventoryCard.card;
            info.inventoryCard = inventoryCard;
            itemList.add(info);
        }

        sortPlayers(itemList);

        myCards = new LinkedHashMap<>(itemList.size());
        for (CardInfo info : itemList) {
            myCards.put(info.inventoryCard.inventoryId, info);
        }
        trueNames = inventoryDao.getTrueNamesList();

    }

    /**
     * Rebuilds the whole map from a sorted copy because entries put by addToInventoryInner land at
     * the end. Callers that add several cards call it once per batch.
     */
    private void reSortCards(){
        List<CardInfo> itemList = new ArrayList<>(myCards.values());
        sortPlayers(itemList);

        myCards = new LinkedHashMap<>(itemList.size());
        for (CardInfo info : itemList) {
            myCards.put(info.inventoryCard.inventoryId, info);
        }
    }

    /**
     * Orders by price descending, then type multiplier descending, then card id ascending. For two
     * cards priced 200 with multipliers 3 and 2, the multiplier-3 card comes first; with both keys
     * equal, id 4 comes before id 9. Prices and multipliers are fetched from priceDao on every
     * comparison.
     */
    private void sortPlayers(List<CardInfo> playerList) {
        Collections.sort(playerList, new Comparator<CardInfo>() {
            @Override
            public int compare(CardInfo first, CardInfo second) {
                int result = compareInts(getCardPrice(first.card), getCardPrice(second.card));
                result = -result;
                if (result == 0) {
                    result = compareInts(getCardImportance(first.card.cardType), getCardImportance(second.card.cardType));
                    result = -result;
                }

                if (result == 0) {
                    result = compareInts(first.card.id, second.card.id);
                }
                return result;
            }
        });
    }


    /**
     * With isOpenPack false it only draws and prices a pack and changes no state. With true it
     * also adds the cards, may store a new best pack, and bumps the opened pack count and the
     * OpenPackMission counter.
     */
    public PackInfo generatePack(Case drawCase, boolean isOpenPack) {
        List<CardInfo> resultList = new ArrayList<>();
        List<CardInfo> resultList2 = new ArrayList<>();
        // Taken before any drawn card is added, so isNew reflects ownership before this pack; a
        // card drawn twice in one pack is new on both copies.
        Set<Integer> uniqueIds = getUniqueCardIds();
        drawCardService = new DrawCardService(random, drawCase, cardDao.getList());
        List<Card> drawnCards = drawCardService.generatePack();

        for (Card card : drawnCards) {
            CardInfo playerInfo = createPlayerInfo(card, uniqueIds);

            resultList2.add(playerInfo);

            resultList.add(playerInfo);

        }

        sortPlayers(resultList2);

        // resultList is sorted in place here. Its CardInfo objects become the pack's cards and, if
        // the pack is opened, are also passed to addPlayers, which attaches their new inventory
        // records.
        PackInfo packInfo = playerInfoListToPackInfo(resultList);

        if (isOpenPack) {
            addPlayers(resultList);

            int bestPackScore = getBestPackScore();

            // Only a strictly greater price replaces the best pack, so a tie keeps the older one.
            if (packInfo.price > bestPackScore) {
                packInfo.isBest = true;

                bestPack = packInfo;
                // Ids are saved in draw order; readPackInfoToCache sorts them again on load.
                List<Integer> bestCardIds = new ArrayList<>();
                for (Card card : drawnCards) {
                    bestCardIds.add(card.id);
                }
                stateService.setBestPack(bestCardIds);

            }
            stateService.increaseOpenedPackCount();
            MissionManager.increaseMissionCount(stateService, OpenPackMission.class);

        }

        return packInfo;

    }

    /**
     * Builds a new set of catalogue ids owned at least once, so duplicates collapse.
     */
    public Set<Integer> getUniqueCardIds() {
        Set<Integer> uniqueIds = new HashSet<>(myCards.size());
        for (CardInfo cardInfo : myCards.values()) {
            uniqueIds.add(cardInfo.card.id);
        }
        return uniqueIds;
    }

    public CardDao getCardDao() {
        return cardDao;
    }

    public boolean itemExists(int inventoryId) {
        return myCards.containsKey(inventoryId);
    }

    /**
     * Entries come out in myCards sort order.
     */
    public List<InventoryCard> getInventoryList() {
        List<InventoryCard> inventoryCardArrayList = new ArrayList<>(myCards.size());
        for (CardInfo cardInfo : myCards.values()) {
            inventoryCardArrayList.add(cardInfo.inventoryCard);
        }
        return inventoryCardArrayList;
    }

    /**
     * skipFavorites drops favourites and skipOnSale drops cards on sale. min and max must both be
     * null or both be set, because a single null fails on unboxing.
     */
    public List<InventoryCard> getInventoryList(String position, League league, Set<Integer> exceptInventoryIds, Integer min, Integer max, boolean skipOnSale, boolean skipFavorites) {
        List<InventoryCard> resultList = new ArrayList<>();
        for (CardInfo cardInfo : myCards.values()) {
            Card playerCard = cardInfo.inventoryCard.card;
            if (cardInfo.isFavoirte() && skipFavorites) {
                continue;
            }

            if (cardInfo.isOnSale() && skipOnSale) {
                continue;
            }

            if (position != null && !playerCard.position.equals(position)) {
                continue;
            }

            if (league != null && playerCard.leagueId != league.id) {
                continue;
            }

            if (exceptInventoryIds.contains(cardInfo.inventoryCard.inventoryId)) {
                continue;
            }

            // With no range, every card that passed the filters above is kept.
            if (min == null && max == null) {
                resultList.add(cardInfo.inventoryCard);
                continue;
            }


            // The pair 0,0 selects in-form cards; other cards then fail the 0 to 0 range check
            // unless their overall is 0.
            if (min == 0 && max == 0 && cardInfo.card.isInform()) {
                resultList.add(cardInfo.inventoryCard);
                continue;
            }

            if (cardInfo.card.overall < min || cardInfo.card.overall > max) {
                continue;
            }


            // The 75 to 99 range also requires isGold: an 80-rated card passes the range check
            // above but is kept only if it is gold. Other ranges keep every card inside them.
            if (min == 75 && max == 99) {
                if (cardInfo.card.isGold()) {
                    resultList.add(cardInfo.inventoryCard);
                }
            } else {
                resultList.add(cardInfo.inventoryCard);
            }
        }
        return resultList;
    }

    /**
     * isNew is true when the card id is not in uniqueIds, so an empty set marks every card new.
     */
    private CardInfo createPlayerInfo(Card card, Set<Integer> uniqueIds) {
        CardInfo playerInfo = new CardInfo();
        playerInfo.isNew = !uniqueIds.contains(card.id);
        playerInfo.card = card;
        return playerInfo;
    }


    public void removeFromInventory(InventoryCard inventoryCard) {
        removeFromInventory(inventoryCard.inventoryId);
    }

    public void removeFromInventory(CardInfo cardInfo) {
        removeFromInventory(cardInfo.inventoryCard.inventoryId);
    }


    /**
     * Removing from a LinkedHashMap leaves the remaining order intact, so no re-sort is needed.
     */
    public void removeFromInventory(int inventoryId) {
        myCards.remove(inventoryId);
        inventoryDao.removeItem(inventoryId);
    }

    public int addToInventory(Card card) {
        int inventoryCardId = addToInventoryInner(card).inventoryId;
        reSortCards();
        return inventoryCardId;
    }

    /**
     * The card is looked up in the catalogue by id before it is added.
     */
    public int addToInventory(int cardId) {
        int inventoryCardId = addToInventoryInner(cardDao.findById(cardId)).inventoryId;
        reSortCards();
        return inventoryCardId;
    }

    /**
     * The new InventoryCard is attached to the given CardInfo. myCards, however, stores a separate
     * CardInfo built in the overload below that shares this InventoryCard, so fields such as isNew
     * are not carried over.
     */
    private int addToInventoryInner(CardInfo cardInfo) {
        cardInfo.inventoryCard = addToInventoryInner(cardInfo.card);
        return cardInfo.inventoryCard.inventoryId;

    }

    /**
     * The inventory id comes from the DAO insert. The map entry goes at the end, and each caller
     * follows with reSortCards to restore order.
     */
    private InventoryCard addToInventoryInner(Card card) {
        CardInfo cardInfo = createPlayerInfo(card, new HashSet<>());

        cardInfo.inventoryCard = new InventoryCard();
        cardInfo.inventoryCard.card = card;
        int inventoryId = inventoryDao.insertInventory(cardInfo.inventoryCard);
        myCards.put(inventoryId, cardInfo);
        return cardInfo.inventoryCard;
    }


    /**
     * Sets the flag on the given object, then persists it by inventory id; updateOnSale works the
     * same way.
     */
    public void updateFavorities(InventoryCard inventoryCard, boolean isChecked) {
        inventoryCard.favorite = isChecked;
        inventoryDao.updateFavorite(inventoryCard.inventoryId, isChecked);
    }

    public void updateOnSale(InventoryCard inventoryCard, boolean isChecked) {
        inventoryCard.onSale = isChecked;
        inventoryDao.updateOnSale(inventoryCard.inventoryId, isChecked);
    }

    public void addPlayers(List<CardInfo> playerInfos) {
        for (CardInfo cardInfo : playerInfos) {
            addToInventoryInner(cardInfo);
        }
        reSortCards();
    }

    /**
     * Only each given entry's card is used. Every card gets a fresh inventory record, with one
     * re-sort for the whole batch.
     */
    public void addInventoryCards(List<InventoryCard> inventoryCards) {
        for (InventoryCard inventoryCard : inventoryCards) {
            CardInfo cardInfo = new CardInfo();
            cardInfo.card = inventoryCard.card;
            addToInventoryInner(cardInfo);
        }
        reSortCards();
    }


    /**
     * A pack as shown to callers: its cards, the sum of their prices, and whether it is the stored
     * best.
     */
    public static class PackInfo {
        public List<CardInfo> cards;
        public int price;
        public boolean isBest;

        /**
         * Returns the first entry, which is the highest priced when the cards came through
         * sortPlayers. An empty list throws from get(0).
         */
        public Card getBestCard() {
            return cards.get(0).card;
        }

        /**
         * True when any card was already owned when the pack was drawn, judged by isNew.
         */
        public boolean hasDups() {
            for (CardInfo cardInfo : cards) {
                if (!cardInfo.isNew) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Gives the same ordering result as Integer.compare, always -1, 0 or 1.
     */
    public static int compareInts(int val1, int val2) {
        if (val1 < val2) {
            return -1;
        } else if (val1 == val2) {
            return 0;
        } else {
            return 1;
        }
    }

}
