/*
 * Lets the player pick a card by name from an autocomplete list, look up its best market price and
 * buy it. Picking a card stores it in the card field, draws it, and shows either the check-price
 * button or an untradeable notice. The check-price click asks MarketEndPointDao for the best price
 * and, when an answer comes, arms the buy button with that price raised to the local card price if
 * it is lower. A buy click checks the coin balance and sends the purchase; on success it debits
 * coins and adds the card to the inventory. Four show methods set the check-price button, progress
 * view, info text and buy button together, and each leaves exactly one of them visible.
 */
package com.solvenix.dogefut18.market;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.cards.CardFiller;
import com.solvenix.dogefut18.cards.PackViewFactory;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.solvenix.dogefut18.view.ViewBounds;
import com.obvatra.backend.myApi.model.BuyItemResult;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.List;

public class MarketFragment extends Fragment {
    private LayoutInflater inflater;
    private ViewGroup container;
    private ViewGroup mainView;
    private Button checkPriceButton;
    private Button buyButton;
    private View progressView;
    private TextView infoView;
    private MarketEndPointDao marketEndPointDao;
    /**
     * The currently picked card; async callbacks compare against it to tell whether the user has
     * moved on.
     */
    private Card card;
    private MainActivity mainActivity;
    private AppManager appManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.market_layout, container, false);
        // The application object is reached through the container's context, so container must be
        // non-null when this runs.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        this.mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and listeners are wired only on a fresh creation; when saved state is present,
        // nothing is set up here.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        setupAutocomplete();


        infoView = container.findViewById(R.id.no_offer_text);
        infoView.setVisibility(View.GONE);

        progressView = container.findViewById(R.id.progress);
        progressView.setVisibility(View.GONE);

        // Starts INVISIBLE rather than GONE, so it keeps its layout space until a card is picked.
        checkPriceButton = container.findViewById(R.id.check_price_button);
        checkPriceButton.setVisibility(View.INVISIBLE);

        buyButton = container.findViewById(R.id.buy_button);
        buyButton.setVisibility(View.GONE);

        // The DAO reads the player id once here, so this instance does not see a login that
        // happens afterwards.
        marketEndPointDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());

        checkPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with no card picked are ignored.
                if (card != null) {
                    showProgress();
                    retrieveBestPrice(card);
                }
            }
        });
    }

    private void retrieveBestPrice(final Card requestCard) {
        Log.i("smok", "Check price");
        marketEndPointDao.getBestPrice(requestCard.id, new MarketEndPointDao.OnPostBestPriceExecuteListener() {
            @Override
            public void onPostExecute(Integer bestPrice) {
                // Reference comparison: if another card was picked while the request ran, the
                // answer is dropped with a toast and no buttons change.
                if (requestCard == card) {
                    if (bestPrice == null) {
                        showRequestError();
                    } else {
                        // A best price of 0 is shown as no offers instead of arming the buy
                        // button.
                        if (bestPrice == 0) {
                            showInfoText(R.string.no_offers);
                        } else {
                            int price = getPrice(bestPrice, requestCard);
                            setOnBuyClickListener(price);
                        }
                    }
                } else {
                    Toast.makeText(mainActivity, R.string.request_canceled, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Floors the market price at the local price for the card: with bestPrice 500 and a local
     * price of 800 it returns 800; with 900 and 800 it returns 900.
     */
    private int getPrice(int bestPrice, Card card) {
        int priceCost = mainActivity.getAppManager().getPriceDao().getCardPrice(card);
        if(priceCost > bestPrice) {
            bestPrice = priceCost;
        }
        return bestPrice;
    }


    /**
     * Besides the toast, this brings back the check-price button so the user can retry.
     */
    private void showRequestError() {
        showRequestError(mainActivity);
        showCheckPriceButton();
    }

    public static void showRequestError(Activity activity) {
        Toast.makeText(activity, R.string.problem_with_market_request, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call replaces the previous click listener and then shows the buy button with the same
     * formatted price, so the button charges the price it displays.
     */
    private void setOnBuyClickListener(final Integer price) {
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("smok", "Buy card");
                // Coins are checked against the floored price before any request is sent; the
                // debit later uses the server's transaction price instead.
                if (price > mainActivity.getStateService().getCoins()) {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                } else {
                    showProgress();
                    Log.i("smok", "Start buying");
                    // Uses the card selected at click time, also when the answer comes back.
                    final Card buyCard = card;
                    marketEndPointDao.buyCard(price, buyCard.id, new MarketEndPointDao.OnPostBuyExecuteListener() {
                        @Override
                        public void onPostExecute(BuyItemResult result) {
                            if (result == null) {
                                Log.i("smok", "Result null");
                                showRequestError();
                            } else {
                                Log.i("smok", "Result " + result.getResult());
                                // Result codes handled: 0 means the card was bought; 1 means the
                                // offer was taken but another exists at the returned best price;
                                // anything else means no offer is left.
                                switch (result.getResult()) {
                                    case 0:
                                        // The debit uses the server's transaction price floored by
                                        // the local price, not the price on the button: with a
                                        // transaction of 600 and a local price of 800, 800 coins
                                        // are taken.
                                        int price = getPrice(result.getTransactionPrice(), buyCard);
                                        mainActivity.getStateService().addCoins(-price);
                                        mainActivity.updateCoinsMenuItem();
                                        appManager.getCardService().addToInventory(buyCard.id);
                                        Toast.makeText(mainActivity, mainActivity.getString(R.string.you_have_bought_card,
                                                ActivityUtils.formatPrice(price)),
                                                Toast.LENGTH_SHORT).show();
                                        showInfoText(R.string.you_have_new_card);
                                        break;
                                    case 1:
                                        // Re-arms with the new best price, floored like the
                                        // debit.
                                        setOnBuyClickListener(getPrice(result.getBestPrice(), buyCard));
                                        // The toast shows the raw best price, which can be lower
                                        // than the floored price the re-armed button charges.
                                        Toast.makeText(mainActivity, mainActivity.getString(R.string.card_sold_to_someone_else_best_price, result.getBestPrice()),
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(mainActivity, R.string.card_was_sold_to_someone_else, Toast.LENGTH_SHORT).show();
                                        showInfoText(R.string.no_offers);
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        });
        showBuyButton(mainActivity.getString(R.string.buy_for, ActivityUtils.formatPrice(price)));
    }

    private void showProgress() {
        checkPriceButton.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
    }

    private void showCheckPriceButton() {
        checkPriceButton.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
    }

    private void showBuyButton(String text) {
        checkPriceButton.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        buyButton.setVisibility(View.VISIBLE);
        buyButton.setText(text);
    }

    private void showInfoText(int textResId) {
        // INVISIBLE keeps the check-price button's space, while showBuyButton removes it with
        // GONE.
        checkPriceButton.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.GONE);
        infoView.setVisibility(View.VISIBLE);
        infoView.setText(textResId);
        buyButton.setVisibility(View.GONE);
    }

    private void setupAutocomplete() {
        List<Card> cards = appManager.getCardDao().getList();

        final PlayersAutoCompleteAdapter adapter = new PlayersAutoCompleteAdapter(mainActivity, cards);
        final AutoCompleteTextView actv = setupAutocompleteComponent(adapter, R.id.player_autocomplete);
        final ViewGroup marketCardView = container.findViewById(R.id.market_card);
        actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the lookup yields null, card is cleared and later check-price clicks do
                // nothing, but the previously drawn card and buttons stay on screen.
                card = getChoosenPlayer(position, adapter, actv);
                if (card != null) {
                    actv.setText("");
                    hideKeyboard(actv);
                    // Clears any earlier card before drawing; the bounds use the container's
                    // current size, which is 0 before it has been laid out.
                    marketCardView.removeAllViews();
                    ActivityUtils activityUtils = new ActivityUtils(mainActivity);
                    PackViewFactory packViewFactory = new PackViewFactory(mainActivity);
                    ViewBounds viewBounds = new ViewBounds(0, 0, marketCardView.getWidth(), marketCardView.getHeight());
                    marketCardView.addView(packViewFactory.newImageView(
                            activityUtils.getPngCard(card.getCardFileName()), viewBounds));
                    new CardFiller(marketCardView, marketCardView.getWidth(), marketCardView.getHeight(), MarketFragment.this,
                            mainActivity.getAppManager().getCardService()).fillCardContainer(card, true);

                    // Only tradable cards get the check-price button; the rest get an info
                    // message.
                    if (card.cardType.isTradable()) {
                        showCheckPriceButton();
                    } else {
                        showInfoText(R.string.card_is_untradeable);
                    }
                }
            }
        });
    }


    /**
     * Position -1 means no list row was given, so the card is looked up by the text currently in
     * the field.
     */
    private Card getChoosenPlayer(int position, PlayersAutoCompleteAdapter adapter, AutoCompleteTextView actv) {
        Card card;
        if (position == -1) {
            card = adapter.getItemByName(actv.getText().toString());
        } else {
            card = adapter.getItem(position);
        }
        return card;
    }

    private void hideKeyboard(View actv) {
        InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(actv.getWindowToken(), 0);
    }

    private AutoCompleteTextView setupAutocompleteComponent(
            ArrayAdapter<Card> adapter, int id) {
        AutoCompleteTextView actv = mainActivity.findViewById(id);
        actv.setAdapter(adapter);
        // Suggestions appear after one typed character; the input type turns off the keyboard's
        // own suggestions.
        actv.setThreshold(1);
        actv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        return actv;
    }

    @Override
    public void onStop() {
        // Releases the drawables of the inflated layout on every stop, before the superclass
        // handles the stop.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
