/*
 * Builds the collection book from every card in the card DAO. Each card is marked by whether its
 * id is in the set the card service reports, then the list is sorted and shown in a grid through
 * CollectionBookAdapter. A checkbox toggles showAllCards; while it is off, those marked cards are
 * left out. Services are fetched in onCreateView, and each refreshGrid call rebuilds the whole
 * list and sets a new adapter.
 */
package com.solvenix.dogefut18.cards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardDao;
import com.solvenix.dogefut18.game.CardInfo;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class CollectionBookFragment extends Fragment
{
    private ViewGroup container;
    private LayoutInflater inflater;
    private ViewGroup mainView;
    private AppManager appManager;
    private CardDao cardDao;
    private MainActivity mainActivity;
    private CardService cardService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.collection_book_layout, container, false);

        // Services are resolved here because refreshGrid, called from onViewCreated, needs
        // cardDao, cardService and appManager to be set.
        OpenPackApplication app = (OpenPackApplication) container.getContext().getApplicationContext();
        this.appManager = app.getAppManager();
        mainActivity = (MainActivity) getActivity();
        AppManager appManager = app.getAppManager();
        cardDao = appManager.getCardDao();
        cardService = appManager.getCardService();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid and the toggle are set up only on a fresh creation, not when state is restored.
        if(savedInstanceState == null) {
            refreshGrid();

            mainView.findViewById(R.id.all_cards).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag is flipped first, so the checkbox drawable and the rebuilt list
                    // both reflect the new value.
                    showAllCards = !showAllCards;

                    // A filled checkbox means all cards are shown; a blank one means marked cards
                    // are hidden.
                    mainView.findViewById(R.id.all_cards).setBackgroundResource(showAllCards ? R.drawable.checkbox : R.drawable.checkbox_blank);
                    refreshGrid();
                }
            });

        }
    }

    /**
     * Starts true, so the first refresh lists every card from the DAO.
     */
    private boolean showAllCards = true;

    public void refreshGrid() {
        GridView gridview = (GridView) container.findViewById(R.id.gridview);
        List<CardInfo> cardInfos = new ArrayList<>();

        Set<Integer> ownedCardIds = cardService.getUniqueCardIds();

        List<Card> cards = cardDao.getList();
        for(Card card : cards) {
            CardInfo cardInfo = new CardInfo();
            cardInfo.card = card;
            // isNew here is true when the card's id is in the service's unique id set; the adapter
            // dims entries where it is false.
            cardInfo.isNew = ownedCardIds.contains(card.id);
            // Marked cards are skipped only while showAllCards is false; unmarked cards are always
            // kept.
            if(cardInfo.isNew && !showAllCards) {
                continue;
            }
            cardInfos.add(cardInfo);
        }

        // Sorts by overall, highest first, and breaks ties by price, highest first. Overalls 90
        // and 85 put 90 first; two 85s priced 5000 and 1000 put 5000 first. Prices are fetched
        // from the price DAO on every tied comparison.
        Collections.sort(cardInfos, new Comparator<CardInfo>() {
            @Override
            public int compare(CardInfo o1, CardInfo o2) {
                int value = -CardService.compareInts(o1.card.overall, o2.card.overall);
                if(value == 0) {
                    return -CardService.compareInts(appManager.getPriceDao().getCardPrice(o1.card), appManager.getPriceDao().getCardPrice(o2.card));
                } else {
                    return value;
                }
            }
        });

        // If the grid is not found in the container, the list is still built but no adapter is
        // set.
        if (gridview != null) {
            gridview.setAdapter(
                    new CollectionBookAdapter(cardInfos, getActivity(), inflater, cardService));
        }
    }

    @Override
    public void onStop() {
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
