/*
 * Builds one grid of every card whose id is at or above the latest-card threshold, marking each as
 * owned or not from the card service's set of unique owned ids. The inflated root is kept so its
 * drawables can be released when the fragment stops.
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
import com.solvenix.dogefut18.game.CardInfo;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lists the newest cards of the game (ids from MainActivity.FIRST_LATEST_CARD_ID up), owned cards
 * bright and missing ones dimmed, as in the collection book.
 */
public class LatestCardsFragment extends Fragment {
    private ViewGroup mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.latest_cards_layout, container, false);

        // Reaches the application through the container's context, so this needs a non-null
        // container.
        AppManager appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        CardService cardService = appManager.getCardService();
        Set<Integer> ownedCardIds = cardService.getUniqueCardIds();

        List<CardInfo> cardInfos = new ArrayList<>();
        for (Card card : appManager.getCardDao().getList()) {
            // Cards below the threshold are skipped entirely, not shown dimmed.
            if (card.id >= MainActivity.FIRST_LATEST_CARD_ID) {
                CardInfo cardInfo = new CardInfo();
                cardInfo.card = card;
                // CollectionBookAdapter draws cards with isNew false dimmed.
                cardInfo.isNew = ownedCardIds.contains(card.id);
                cardInfos.add(cardInfo);
            }
        }

        GridView gridview = (GridView) mainView.findViewById(R.id.gridview);
        gridview.setAdapter(new CollectionBookAdapter(cardInfos, getActivity(), inflater, cardService));
        return mainView;
    }

    @Override
    public void onStop() {
        // Frees the grid's images when the screen leaves view, before the base class stops.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
