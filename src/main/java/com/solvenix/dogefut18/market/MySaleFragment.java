/*
 * Lists the player's own market listings and resolves a tapped one against the server through
 * MarketEndPointDao: finalizeSale when its sold flag is true, takeBack otherwise. Each request
 * starts with showProgress(true), which also sets requestRunning, so taps are ignored until the
 * callback calls showProgress(false). Each callback updates the local inventory through
 * CardService and then calls refresh. refresh reloads items from the server and redraws the grid.
 * The click listener and SaleItemAdapter both index into the same items list by grid position.
 */
package com.solvenix.dogefut18.market;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.adapter.CardAdapter;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.backend.myApi.model.FinalizeSellResult;
import com.obvatra.backend.myApi.model.MySaleItem;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * My cards on the market. A sold one is finalized: its price is credited and the card leaves the
 * inventory. An unsold one is taken back: it stays in the inventory, no longer on sale.
 */
public class MySaleFragment extends Fragment {

    /**
     * Kept for SaleItemAdapter.getView, which inflates new cells with it.
     */
    private LayoutInflater inflater;
    private ViewGroup mainView;
    private MainActivity mainActivity;
    private CardService cardService;
    private MarketEndPointDao marketEndPointDao;
    private GridView gridView;
    private View progressView;
    private TextView infoView;
    /**
     * The listings from the last refresh. The click listener and the adapter read it by grid
     * position, so it changes only in refresh, right before notifyDataSetChanged.
     */
    private final List<MySaleItem> items = new ArrayList<>();
    /**
     * True while a server request is pending. Only showProgress writes it.
     */
    private boolean requestRunning;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.my_sale_layout, container, false);
        mainActivity = (MainActivity) getActivity();
        cardService = mainActivity.getAppManager().getCardService();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = mainView.findViewById(R.id.gridview);
        progressView = mainView.findViewById(R.id.progress);
        infoView = mainView.findViewById(R.id.no_offer_text);
        // The adapter must be in place before refresh, whose callback casts getAdapter() to
        // BaseAdapter to notify it.
        gridView.setAdapter(new SaleItemAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dropping taps while a request runs keeps a double tap from sending a second
                // finalize or take-back for the same listing.
                if (!requestRunning) {
                    MySaleItem item = items.get(position);
                    // Boolean.TRUE.equals treats a null sold flag as unsold, so such a listing is
                    // taken back rather than finalized.
                    if (Boolean.TRUE.equals(item.getSold())) {
                        finalizeSale(item);
                    } else {
                        takeBack(item);
                    }
                }
            }
        });
        // Created before refresh, which uses it at once.
        marketEndPointDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());
        refresh();
    }

    private void refresh() {
        showProgress(true);
        marketEndPointDao.getPlayerItemsSaleList(new MarketEndPointDao.OnItemOnSaleResultListener() {
            @Override
            public void onPostExecute(Collection<MySaleItem> result) {
                showProgress(false);
                // Cleared on failure too, so a failed reload shows the empty text and the error
                // instead of stale listings.
                items.clear();
                if (result == null) {
                    MarketFragment.showRequestError(mainActivity);
                } else {
                    items.addAll(result);
                }
                // The empty text covers both a player with no listings and a failed request.
                infoView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    /**
     * Spinner visibility and the tap guard always change together here.
     */
    private void showProgress(boolean running) {
        requestRunning = running;
        progressView.setVisibility(running ? View.VISIBLE : View.GONE);
    }

    /**
     * Linear search of the local inventory by guid, returning null when no card matches, for
     * example one already removed locally. guid is the receiver of equals, so it must not be null.
     */
    private InventoryCard findInventoryCard(String guid) {
        for (InventoryCard inventoryCard : cardService.getInventoryList()) {
            if (guid.equals(inventoryCard.guid)) {
                return inventoryCard;
            }
        }
        return null;
    }

    private void finalizeSale(final MySaleItem item) {
        showProgress(true);
        marketEndPointDao.finalizeSale(item.getItemGuid(), new MarketEndPointDao.OnPostFinalizeSellListener() {
            @Override
            public void onPostExecute(FinalizeSellResult result) {
                showProgress(false);
                if (result == null) {
                    MarketFragment.showRequestError(mainActivity);
                    return;
                }
                // A result code of 0 means the server completed the sale. Any other code only
                // shows item_not_sold_yet and changes nothing locally.
                if (result.getResult() == 0) {
                    int price = result.getTransactionPrice();
                    // Credits the price the server reports for the transaction, not the price
                    // shown in the cell.
                    mainActivity.addCoins(price);
                    mainActivity.updateCoinsMenuItem();
                    InventoryCard inventoryCard = findInventoryCard(item.getItemGuid());
                    // The coins are credited even when the card is no longer in the local
                    // inventory.
                    if (inventoryCard != null) {
                        cardService.removeFromInventory(inventoryCard);
                    }
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.you_have_recived,
                            ActivityUtils.formatPrice(price)), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mainActivity, R.string.item_not_sold_yet, Toast.LENGTH_SHORT).show();
                }
                // Reloads in both branches so the grid matches the server.
                refresh();
            }
        });
    }

    private void takeBack(final MySaleItem item) {
        showProgress(true);
        marketEndPointDao.removeFromSale(item.getItemGuid(), false, new MarketEndPointDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer result) {
                showProgress(false);
                if (result == null) {
                    MarketFragment.showRequestError(mainActivity);
                    return;
                }
                // Looked up once, because both case 0 and the default branch clear its on-sale
                // flag.
                InventoryCard inventoryCard = findInventoryCard(item.getItemGuid());
                switch (result) {
                    case 0:
                        if (inventoryCard != null) {
                            cardService.updateOnSale(inventoryCard, false);
                        }
                        Toast.makeText(mainActivity, R.string.item_removed_from_sale, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // Sold meanwhile: the next tap finalizes it.
                        Toast.makeText(mainActivity, R.string.item_was_sold, Toast.LENGTH_SHORT).show();
                        break;
                    // Any other code means the listing is already off the market. The local flag
                    // is cleared as in case 0, so the inventory no longer shows the card as on
                    // sale.
                    default:
                        if (inventoryCard != null) {
                            cardService.updateOnSale(inventoryCard, false);
                        }
                        Toast.makeText(mainActivity, R.string.item_already_removed, Toast.LENGTH_SHORT).show();
                        break;
                }
                // Reloads after every outcome, including case 1, where the listing returns as
                // sold.
                refresh();
            }
        });
    }

    /**
     * One card cell per sale, with its price; sold ones are marked.
     */
    private class SaleItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid supplies one, and inflates a new one otherwise.
            ViewGroup cell = convertView == null
                    ? (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, parent, false)
                    : (ViewGroup) convertView;
            MySaleItem item = items.get(position);
            // The listing's item id must be known to the card DAO, because card.playerId is read
            // on the next line.
            Card card = mainActivity.getAppManager().getCardDao().findById(item.getItemId());
            boolean sold = Boolean.TRUE.equals(item.getSold());
            CardAdapter.initCardViews(cell, new ActivityUtils(mainActivity), card, false, !sold,
                    cardService.hasTrueName(card.playerId), item.getPrice(), cardService);
            // Only sold listings get the sold marker text.
            if (sold) {
                TextView soldView = cell.findViewById(R.id.done_text_view);
                soldView.setText(R.string.sale_item_sold);
                soldView.setVisibility(View.VISIBLE);
            }
            return cell;
        }
    }
}
