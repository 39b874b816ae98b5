/*
 * Filters a private copy of the card list by name and serves the matches as the adapter's content.
 * getCount and getItem read shownCards rather than ArrayAdapter's own storage, so the superclass
 * constructor gets no items. performFiltering builds a fresh result list, and publishResults
 * copies it into shownCards and notifies observers. getItemByName maps the chosen text back to a
 * card, because convertResultToString fills the field with Card.toString().
 */
package com.solvenix.dogefut18.market;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.solvenix.dogefut18.game.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestions for the market's card field: the cards whose name contains the typed text (any
 * case), shown as Card.toString(), e.g. "Lee[85]".
 */
public class PlayersAutoCompleteAdapter extends ArrayAdapter<Card> {

    private final List<Card> allCards;
    private final List<Card> shownCards = new ArrayList<>();

    public PlayersAutoCompleteAdapter(Context context, List<Card> cards) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        // A copy, so later changes to the caller's list do not alter the suggestions.
        this.allCards = new ArrayList<>(cards);
    }

    @Override
    public int getCount() {
        return shownCards.size();
    }

    @Override
    public Card getItem(int position) {
        return shownCards.get(position);
    }

    /**
     * The card whose text (Card.toString()) is exactly the given one, or null.
     */
    public Card getItemByName(String text) {
        for (Card card : allCards) {
            if (card.toString().equals(text)) {
                return card;
            }
        }
        return null;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Card> result = new ArrayList<>();
                // A null or empty constraint yields an empty result, so no suggestions are shown.
                if (constraint != null && constraint.length() > 0) {
                    // Both sides are lowercased with Locale.ROOT, so matching does not depend on
                    // the device language. For example, "LE" matches "Lee".
                    String text = constraint.toString().toLowerCase(Locale.ROOT);
                    for (Card card : allCards) {
                        // Cards without a name are skipped rather than compared.
                        if (card.name != null && card.name.toLowerCase(Locale.ROOT).contains(text)) {
                            result.add(card);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownCards.clear();
                if (results.values != null) {
                    shownCards.addAll((List<Card>) results.values);
                }
                // With no matches, observers are told the data is invalid instead of merely
                // changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The selected card's toString() becomes the field text, which is the exact form
                // getItemByName compares against.
                return resultValue.toString();
            }
        };
    }
}
