/*
 * Builds the card screens: a grid of scaled card tiles inside a container, and a pop-up dialog for
 * one card with quick-sell, market and favourite actions. The constructor calls initBounds, which
 * picks the grid orientation and the BoundsResizer whose fit ratio scales every position given in
 * card design units. fillCardsGrid creates one absolutely placed tile per card in row-major order
 * and records its views in cardViewList, so the position-based setters can change tiles later. A
 * tile click opens showCardInDialog; its buttons lead to a direct sale, to showPriceDialog and
 * then putOnSale, or to removeFromSale, whose asynchronous results update CardService and refresh
 * the hosting fragment according to its type. The static helpers build a one-card filler for a
 * single view or dialog.
 */
package com.solvenix.dogefut18.cards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.adapter.CardAdapter;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardInfo;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.game.InventoryCard;
import com.solvenix.dogefut18.market.MarketEndPointDao;
import com.solvenix.dogefut18.market.MarketFragment;
import com.solvenix.dogefut18.scratches.ScratchesFragment;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.solvenix.dogefut18.view.BoundsResizer;
import com.solvenix.dogefut18.view.ViewBounds;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Rows, columns and the fit ratio are fixed by initBounds, so one instance serves one container
 * layout; cardViewList only grows.
 */
public class CardGridFiller {
    private CardService cardService;
    private ViewGroup container;
    private int rows;
    private int columns;
    /**
     * Design size of one tile; every offset below is written in these units and multiplied by the
     * fit ratio before use.
     */
    private int CARD_WIDTH = 200;
    private int CARD_HEIGHT = 180;
    private Fragment fragment;
    /**
     * Gaps in design units, used between tiles and also before the first and after the last tile
     * on each axis.
     */
    private int marginX;
    private int marginY;
    /**
     * Once set, isSellable returns false for every card, which hides the sell, market and
     * favourite controls in the dialog; nothing resets it.
     */
    private boolean notSellableMode = false;
    private MainActivity mainActivity;
    private ActivityUtils activityUtils;
    /**
     * Set by initBounds; scale and createScaledBounds read its fit ratio, so it must be set before
     * any tile or bounds is built.
     */
    private BoundsResizer boundsResizer;
    private PackViewFactory viewFactory;

    /**
     * One holder per tile created, in the same row-major order as the card list, so a holder's
     * index equals the card's index in that list when fillCardsGrid has run once.
     */
    private List<CardViewHolder> cardViewList = new ArrayList<>();

    /**
     * Keeps the views that removeCard, setPlayerNameAtPosition and showHideFavorite change after
     * the grid is built.
     */
    static class CardViewHolder {
        View container;
        TextView playerNameView;
        View favoriteView;
    }

    /**
     * The fragment's activity must be a MainActivity, because of the cast below. initBounds runs
     * with the container's current size, which is zero if the container has not been measured; the
     * static helpers run initBounds again with an explicit size.
     */
    public CardGridFiller(CardService cardService, int rows, int columns, int marginX, int marginY, ViewGroup container, Fragment fragment) {
        this.rows = rows;
        this.cardService = cardService;
        this.columns = columns;
        this.marginX = marginX;
        this.marginY = marginY;
        this.container = container;
        this.fragment = fragment;
        this.mainActivity = (MainActivity)fragment. getActivity();
        this.activityUtils = new ActivityUtils(mainActivity);
        this.viewFactory = new PackViewFactory(fragment.getActivity());
        initBounds(rows, columns, marginX, marginY, container.getWidth(), container.getHeight());
    }

    /**
     * One-way switch; call it before opening a dialog so that sell controls stay hidden.
     */
    public void setNotSellableMode() {
        this.notSellableMode = true;
    }

    // Picks the grid orientation that leaves less empty space in the target area
    public void initBounds(int rows, int columns, int marginX, int marginY, int width, int height) {

        // Content size in design units is the tiles plus one more gap than tiles on each axis.
        // Example: 3 columns with marginX 10 give 600 + 40 = 640 wide.
        int cardsWidth = columns * CARD_WIDTH;
        int marginsX = (columns + 1) * marginX;
        int cardsHeight = rows * CARD_HEIGHT;
        int marginsY = (rows + 1) * marginY;

        // The same grid with rows and columns swapped. Example: 2 rows by 3 columns with 10
        // margins is 640 by 390 as given, or 430 by 580 when swapped.
        int swappedWidth = rows * CARD_WIDTH + (rows + 1) * marginX;
        int swappedHeight =columns * CARD_HEIGHT + (columns + 1) * marginY;

        // Each resizer is given the content size and the target area; its left and top margins are
        // then read as the empty space left around the fitted content.
        BoundsResizer swappedBounds = new BoundsResizer(swappedWidth, swappedHeight, width, height);
        BoundsResizer givenBounds = new BoundsResizer(cardsWidth + marginsX, cardsHeight + marginsY, width, height);

        // Each layout is judged by its larger gap, the worse axis; on a tie the given orientation
        // is kept.
        float swappedEmptySpace = Math.max(swappedBounds.getLeftMargin(), swappedBounds.getTopMargin());
        float givenEmptySpace = Math.max(givenBounds.getLeftMargin(), givenBounds.getTopMargin());

        // Only the fields are swapped, so tile order in fillCardsGrid then follows the swapped
        // column count.
        if(swappedEmptySpace < givenEmptySpace) {
            this.rows = columns;
            this.columns = rows;
            this.boundsResizer = swappedBounds;
        } else {
            this.boundsResizer = givenBounds;
        }
    }

    public Context getContext() {
        return container.getContext();
    }

    public Resources getResources() {
        return mainActivity.getResources();
    }

    /**
     * Cards are placed row by row: index = row * columns + column. The loop returns at the first
     * index past the list, so a short list leaves the trailing cells empty, and cards beyond rows
     * * columns are not shown. Example: a 2 by 3 grid with 4 cards stops at row 1, column 1 (index
     * 4).
     */
    public void fillCardsGrid(List<CardInfo> cardInfos, boolean showNew, boolean clickable) {
        for(int row = 0 ; row < rows ; row++) {
            for(int column = 0 ; column < columns ; column++) {
                int cardIndex = row * columns + column;

                if(cardInfos.size() <= cardIndex) {
                    return;
                }

                final CardInfo cardInfo = cardInfos.get(cardIndex);
                Card card = cardInfo.card;

                // The card's top offset is halved here and then added to the y of most elements
                // inside the tile, before scaling.
                int cardOffset = card.getTopOffset();
                cardOffset = cardOffset / 2;

                // Tile origin in design units. Example: column 2 with marginX 10 gives 10 + 2 *
                // 210 = 430.
                int posX = marginX + column * (marginX + CARD_WIDTH);
                int posY = marginY + row * (marginY + CARD_HEIGHT);

                // The resizer's margins are added after scaling, because they already belong to
                // the target area's pixel space and centre the grid in it.
                ViewBounds cardLayoutBounds = createScaledBounds(posX, posY, CARD_WIDTH, CARD_HEIGHT);
                cardLayoutBounds.x += boundsResizer.getLeftMargin();
                cardLayoutBounds.y += boundsResizer.getTopMargin();

                RelativeLayout imageContainer = viewFactory.newRelativeLayoutForCard(cardLayoutBounds);

                // Children of the tile use bounds relative to the tile, so their origin is 0,0.
                ViewBounds cardBoundsScaled = createScaledBounds(0, 0, CARD_WIDTH, CARD_HEIGHT);
                ImageView cardImageView = viewFactory.newImageView(activityUtils.getPngHalfCard(card.getCardFileName()),
                        cardBoundsScaled);
                imageContainer.addView(cardImageView);

                // Positions from here on are fixed design coordinates inside the 200 by 180 tile,
                // moved down by the halved card offset.
                ViewBounds playerImageBounds = createScaledBounds(64, 30 + cardOffset, 120, 120);
                ImageView playerImageView = viewFactory.newImageView(
                        activityUtils.getPngPlayerImageFromAsset(card.getResId(), card.cardType), playerImageBounds);

                TextView tvPos = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(0, 66 + cardOffset, 50, 32),
                        card.position, card.cardType);
                imageContainer.addView(tvPos);

                TextView tvClub = viewFactory.newCardTextViewOverallAndPosition(createScaledBounds(0, 92 + cardOffset, 50, 32),
                        cardService.getClubForCard(card.clubId), card.cardType);
                imageContainer.addView(tvClub);

                ViewBounds flagBounds = createScaledBounds(2, 110 + cardOffset, 42, 42);
                ImageView flagImageView = viewFactory.newImageView(activityUtils.getPngFlag(card.getFlagFileName()), flagBounds);
                imageContainer.addView(flagImageView);

                TextView tvOverall = viewFactory.newCardTextViewOverallAndPosition(
                        createScaledBounds(0, 36 + cardOffset, 50, 54),
                        String.valueOf(card.overall), card.cardType);
                imageContainer.addView(tvOverall);

                // hasTrueName decides which form of the short name is shown.
                TextView playerNameView = viewFactory.newCardTextView(createScaledBounds(40, 151 + cardOffset, 184, 36),
                        card.getShortName(cardService.hasTrueName(card.playerId)), card.cardType);

                imageContainer.addView(playerNameView);

                // The badge appears only when the caller asks for it and the card is flagged as
                // new.
                if(showNew && cardInfo.isNew) {
                    imageContainer.addView(viewFactory.newTextViewForNewItem(createScaledBounds(134, 10, 40, 40)));
                }

                // Views added later are drawn on top in a RelativeLayout, so the player image
                // covers the earlier texts and badge, and the star covers the image.
                imageContainer.addView(playerImageView);
                ImageView favoriteView = viewFactory.newImageView(R.drawable.star_on2,
                        createScaledBounds(150, 100 + cardOffset, 40, 40));
                imageContainer.addView(favoriteView);
                // The star stays visible only for an inventory card marked as a favourite; cards
                // without an inventoryCard, such as those from showInView, get a hidden star.
                if(cardInfo.inventoryCard != null && cardInfo.inventoryCard.favorite) {
                } else {
                    favoriteView.setVisibility(View.GONE);
                }

                // When clickable, a tap opens the detail dialog, which uses this filler's sell
                // mode and fragment.
                if(clickable) {
                    imageContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCardInDialog(cardInfo);
                        }
                    });
                }

                // Recorded even for non-clickable tiles, so position-based updates work in every
                // mode.
                CardViewHolder cardViewHolder = new CardViewHolder();
                cardViewHolder.container = imageContainer;
                cardViewHolder.playerNameView = playerNameView;
                cardViewHolder.favoriteView = favoriteView;
                cardViewList.add(cardViewHolder);

                // The finished tile is attached last, after all of its children are in place.
                container.addView(imageContainer);
            }
        }
    }

    /**
     * Rounds to the nearest pixel. Example: with a fit ratio of 1.5, 200 becomes 300; with 0.37 it
     * becomes 74.
     */
    public int scale(int val){
        return Math.round(val * boundsResizer.getFitRatio());
    }


    /**
     * Converts design-unit bounds to screen bounds using the current fit ratio.
     */
    private ViewBounds createScaledBounds(int x, int y, int width, int height) {
        return new ViewBounds(x, y, width, height).scale(boundsResizer.getFitRatio());
    }

    /**
     * Asks for a sale price with eight single-digit pickers, then sends the listing through
     * putOnSale.
     */
    private void showPriceDialog(final CardInfo cardInfo) {
        LayoutInflater li = LayoutInflater.from(mainActivity);
        final ViewGroup priceDialogView  =  ( ViewGroup )li.inflate(R.layout. choose_price_dialog , null);

        // Pickers numberPicker1 to numberPicker8 each take 0 to 9 and wrap around.
        for(int i = 1 ; i < 9 ; i++)
        {
            NumberPicker picker = (NumberPicker) priceDialogView.findViewById(getNumberPickerResourceId(priceDialogView, i));
            picker.setMaxValue(9);
            picker.setMinValue(0);
            picker.setWrapSelectorWheel(true);
        }

        // Fills the card preview inside the price layout with the card's favourite, on-sale and
        // name state.
        CardAdapter.initCardViews(priceDialogView, activityUtils, cardInfo.card, cardInfo.isFavoirte(), cardInfo.isOnSale(),
                cardService.hasTrueName(cardInfo.card.playerId), 0, cardService);

        final Dialog priceDialog = new Dialog(getContext());
        priceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        priceDialog.setContentView(priceDialogView);

        // The minimum shown here is read again when OK is pressed, and that second value is the
        // one enforced.
        int minValue = mainActivity.getAppManager().getPriceDao().getCardPrice(cardInfo.card);

        TextView tvMinimumValue = (TextView) priceDialogView.findViewById(R.id.minimum_price_text_view);
        tvMinimumValue.setText(mainActivity.getString(R.string.minimum_price, ActivityUtils.formatPrice(minValue)));

        final Button cancelButton = (Button) priceDialogView.findViewById(R.id.cancel_button);
        final Button okButton = (Button) priceDialogView.findViewById(R.id.ok_button);
        final ProgressBar progressBar = (ProgressBar) priceDialogView.findViewById(R.id.market_progress);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            // Stops a second tap from sending a second listing; it is cleared only when the price
            // is rejected, so the user can edit and retry.
            boolean clicked = false;
            @Override
            public void onClick(View view) {
                if(clicked) {
                    return;
                } else {
                    clicked = true;
                }
                int price = 0;

                // Picker i holds the digit for 10^(i-1), so numberPicker1 is units. Example:
                // pickers 1 and 2 at 5 and 2, the rest 0, give 5 + 20 = 25; the largest value,
                // 99,999,999, fits in an int.
                int pow = 1;
                for(int i = 1 ; i < 9 ; i++) {
                    NumberPicker picker = (NumberPicker) priceDialogView.findViewById(getNumberPickerResourceId(priceDialogView, i));

                    int val = picker.getValue();

                    price += pow * val;
                    pow *= 10;
                }

                int minimumPrice = mainActivity.getAppManager().getPriceDao().getCardPrice(cardInfo.card);

                // A price below the minimum shows an error and leaves the dialog open.
                if(price < minimumPrice) {
                    ActivityUtils.showSimpleDialog(mainActivity, mainActivity.getString(R.string.error),
                            mainActivity.getString(R.string.price_must_be_greater_then_quick_price, ActivityUtils.formatPrice(minimumPrice)));
                    clicked = false;
                } else {
                    // While the request runs, only the progress bar shows; putOnSale dismisses the
                    // dialog when its result arrives.
                    okButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    putOnSale(cardInfo, price, priceDialog);
                }
            }
        });

        priceDialog.show();
    }

    /**
     * Sends the listing by the inventory card's guid; the dialog is closed when the asynchronous
     * result arrives, whatever the outcome.
     */
    private void putOnSale(final CardInfo cardInfo, int price, final Dialog priceDialog) {
        MarketEndPointDao marketEndPointDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());

        Log.i("smok", "Put on sale");
        marketEndPointDao.putOnSale(cardInfo.card.id, price, cardInfo.inventoryCard.guid, new MarketEndPointDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer result) {
                priceDialog.dismiss();

                // A null result means the request itself failed, so no local state is changed.
                if(result == null) {
                    Log.i("smok", "Result null");
                    MarketFragment.showRequestError(mainActivity);
                } else {
                    Log.i("smok", "Result " + result);
                    // 0 means listed: the card is marked on sale and a MyCardsFragment grid is
                    // refreshed. 1 means it was already listed, so local state is brought in line
                    // without a refresh. Any other code shows the too-many-cards message and
                    // changes nothing.
                    switch (result) {
                        case 0:
                            mainActivity.getAppManager().getCardService().updateOnSale(cardInfo.inventoryCard, true);

                            if(fragment instanceof MyCardsFragment) {
                                ((MyCardsFragment)fragment).notifyGrid();
                            }

                            Toast.makeText(mainActivity, R.string.card_has_been_added_to_market, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            mainActivity.getAppManager().getCardService().updateOnSale(cardInfo.inventoryCard, true);
                            Toast.makeText(mainActivity, R.string.error_card_is_already_on_market, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(mainActivity, R.string.too_many_cards_on_market, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

            }
        });
    }

    /**
     * Resolves the picker id by name at runtime, so the price layout must define numberPicker1 to
     * numberPicker8.
     */
    private int getNumberPickerResourceId(View v, int i) {
        return v.getResources().getIdentifier("numberPicker" + i, "id", mainActivity.getPackageName());
    }

    /**
     * Opens the dialog with the sell buttons and no custom button.
     */
    public void showCardInDialog(CardInfo cardInfo) {
        showCardInDialog(cardInfo, null, null);
    }

    /**
     * Callback for the custom button; it receives the dialog, so it decides whether and when to
     * dismiss it.
     */
    public interface OnDialogClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * All sizes come from half the container width. Example: a 1080 px container gives totalWidth
     * 540, totalHeight 810, margin 135, infoTextWidth 810, infoTextHeight 945 and imagesHeight
     * 1080.
     */
    public void showCardInDialog(final CardInfo cardInfo, String customButtonText,
                                 final  OnDialogClickListener customButtonOnClickListener) {

        final Dialog d = new Dialog(getContext());

        Card card = cardInfo.card;

        int totalWidth = (container.getWidth() / 2);
        int totalHeight = (int) (1.5f * totalWidth);

        int margin = totalHeight / 6;

        int infoTextWidth = totalWidth + margin * 2;
        int infoTextHeight = totalHeight + margin;

        int imagesHeight = infoTextHeight + margin;

        ViewBounds cardImageContainerBounds = new ViewBounds(0, 0, totalWidth, totalHeight);

        // Extra width for the card container; with margin 135 it is 202.
        int imagesContainerMargin = (margin * 3 / 2);
        ViewBounds cardContainerBounds = new ViewBounds(0, 0, totalWidth + imagesContainerMargin, infoTextHeight);
        RelativeLayout cardContainer = viewFactory.newRelativeLayoutForCardContainer(cardContainerBounds);

        ViewBounds imagesContainerBounds = new ViewBounds(0, totalHeight * 95 / 180 + card.getTopEditOffset(),
                totalWidth + imagesContainerMargin, margin);
        final LinearLayout imagesContainer = viewFactory.newLinearLayout(imagesContainerBounds, LinearLayout.HORIZONTAL);
        imagesContainer.setGravity(Gravity.CENTER);
        RelativeLayout cardImageContainer = viewFactory.newRelativeLayoutForCardContainer(cardImageContainerBounds);

        // Two sell buttons plus the spacer fill the row exactly. Example: width 810 gives a
        // secondLineMargin of 40, buttons 365 wide and a spacer 80 wide, and 365 * 2 + 80 = 810.
        int secondLineMargin = infoTextWidth / 20;
        ViewBounds sellButtonBounds = new ViewBounds(0, 0, infoTextWidth / 2 - secondLineMargin, margin);
        ViewBounds iconBounds = new ViewBounds(0, 0, margin, margin);

        // The quick-sell label shows the coin price paid by the quick-sell handler.
        final Button quickSellButton = viewFactory.newSellButton(sellButtonBounds, "Sell (" + ActivityUtils.formatPrice(cardService.getCardPrice(cardInfo.card))
                + " SC)");

        final Button putOnMarketButton = viewFactory.newSellButton(sellButtonBounds, mainActivity.getString(R.string.put_on_market));
        final Button removeFromMarketButton = viewFactory.newSellButton(sellButtonBounds, mainActivity.getString(R.string.remove_from_market));

        // The button row is shifted up by a third of a margin, toward the card above it.
        ViewBounds buttonsContainerBounds = new ViewBounds(0, - margin/3, infoTextWidth, margin);
        ViewBounds emptyViewBounds = new ViewBounds(0, 0, secondLineMargin * 2, margin);

        LinearLayout buttonsContainer = viewFactory.newLinearLayout(buttonsContainerBounds, LinearLayout.HORIZONTAL);
        buttonsContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        // Put-on-market needs the card off sale and remove-from-market needs it on sale, so at
        // most one of them applies and the shared spacer view is added to the row at most once.
        boolean canQuickSell = isSellable(cardInfo) && !cardInfo.isOnSale();
        boolean canPutOnMarket = fragment instanceof  MyCardsFragment && isSellable(cardInfo) &&
                !cardInfo.isOnSale() && card.cardType.isTradable();
        boolean canRemoveFromMarket = fragment instanceof  MyCardsFragment && isSellable(cardInfo) && cardInfo.isOnSale();

        RelativeLayout emptyView = viewFactory.newRelativeLayout(emptyViewBounds);
        // The progress bar sits in the button row and stays hidden until an action starts.
        final ProgressBar progressBar = (ProgressBar) LayoutInflater.from(mainActivity).inflate(R.layout.progress_bar, null);
        buttonsContainer.addView(progressBar);
        progressBar.setVisibility(View.GONE);

        // With custom text, only the custom button is added to the row, so the sell buttons never
        // appear, although their listeners are still set below.
        if(customButtonText != null) {
            ViewBounds customButtonBounds = new ViewBounds(0, 0, infoTextWidth, margin);
            final Button customButton = viewFactory.newCustomButton(customButtonBounds, customButtonText);

            buttonsContainer.addView(customButton);
            customButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's callback runs first; the row then switches to the progress bar
                    // until the dialog is closed.
                    customButtonOnClickListener.onClick(d);

                    progressBar.setVisibility(View.VISIBLE);
                    customButton.setVisibility(View.GONE);
                    quickSellButton.setVisibility(View.GONE);
                    putOnMarketButton.setVisibility(View.GONE);
                    removeFromMarketButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            });
        } else {
            // Quick sell is always added to the row but hidden for favourites or when not allowed,
            // so the favourite toggle can show it again later.
            buttonsContainer.addView(quickSellButton);
            if(cardInfo.isFavoirte() || !canQuickSell) {
                quickSellButton.setVisibility(View.GONE);
            }

            if(canPutOnMarket) {
                // The spacer is added only when a second visible button sits beside quick sell.
                if(canQuickSell) {
                    buttonsContainer.addView(emptyView);
                }
                buttonsContainer.addView(putOnMarketButton);
                // Favourites keep the market button hidden until the star is toggled off.
                if(cardInfo.isFavoirte()) {
                    putOnMarketButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            if(canRemoveFromMarket) {
                if(canQuickSell) {
                    buttonsContainer.addView(emptyView);
                }
                buttonsContainer.addView(removeFromMarketButton);
                if(cardInfo.isFavoirte()) {
                    removeFromMarketButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        }

        // itemExists makes a repeated tap or a stale dialog add no coins once the card has left
        // the inventory. The coins are added before the card is removed, then the hosting fragment
        // drops the card from its view.
        quickSellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cardService.itemExists(cardInfo.inventoryCard.inventoryId)) {
                    mainActivity.addCoins(cardService.getCardPrice(cardInfo.card));
                    mainActivity.updateCoinsMenuItem();
                    cardService.removeFromInventory(cardInfo);

                    if(fragment instanceof  MyCardsFragment) {
                        ((MyCardsFragment)fragment).removeFromGrid(cardInfo);
                    } else if (fragment instanceof  CollectionFragment) {
                        ((CollectionFragment)fragment).removeCard(cardInfo);
                    } else if(fragment instanceof NewCollectionFragment) {
                        ((NewCollectionFragment)fragment).removeCard(cardInfo);
                    }
                }

                d.dismiss();
            }
        });

        // The card dialog is closed before the price dialog opens, so only one dialog is on
        // screen.
        putOnMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                showPriceDialog(cardInfo);
            }
        });

        // The request is asynchronous, so the buttons are hidden and progress is shown at once;
        // removeFromSale closes the dialog when the result arrives.
        View.OnClickListener removeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromSale(cardInfo.inventoryCard, false, d);
                progressBar.setVisibility(View.VISIBLE);
                quickSellButton.setVisibility(View.GONE);
                putOnMarketButton.setVisibility(View.GONE);
                removeFromMarketButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        };

        removeFromMarketButton.setOnClickListener(removeListener);

        // The favourite star appears only for sellable inventory cards.
        if(isSellable(cardInfo)) {
            boolean favorite = cardInfo.inventoryCard.favorite;
            final ImageView favoriteView = viewFactory.newImageView(favorite ? R.drawable.star_on2 : R.drawable.star_off2, iconBounds);
            // These copies keep the permission flags as they were when the dialog opened; toggling
            // the star only shows or hides the buttons that were allowed then.
            final boolean finalCanQuickSell = canQuickSell;
            final boolean finalCanRemoveFromMarket = canRemoveFromMarket;
            final boolean finalCanPutOnMarket = canPutOnMarket;
            favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click flips the stored favourite flag and saves it through CardService.
                    boolean favorite = !cardInfo.inventoryCard.favorite;
                    cardService.updateFavorities(cardInfo.inventoryCard, favorite);
                    favoriteView.setImageResource(favorite ? R.drawable.star_on2 : R.drawable.star_off2);
                    // A favourite card hides its sell and market actions; removing the star shows
                    // them again.
                    int visibility = favorite ? View.GONE : View.VISIBLE;
                    if(finalCanQuickSell) {
                        quickSellButton.setVisibility(visibility);
                    }
                    if(finalCanRemoveFromMarket) {
                        removeFromMarketButton.setVisibility(visibility);
                        emptyView.setVisibility(visibility);
                    }
                    if(finalCanPutOnMarket) {
                        putOnMarketButton.setVisibility(visibility);
                        emptyView.setVisibility(visibility);
                    }

                    // Each fragment type is told in its own way, so its tile's star matches the
                    // new state.
                    if(fragment instanceof  MyCardsFragment) {
                        ((MyCardsFragment)fragment).notifyGrid();
                    } else if (fragment instanceof CollectionFragment) {
                        ((CollectionFragment)fragment).updateCardStar(cardInfo, favorite);
                    } else if (fragment instanceof NewCollectionFragment) {
                        ((NewCollectionFragment)fragment).updateCardStar(cardInfo, favorite);
                    }
                }
            });

            ((RelativeLayout.LayoutParams)favoriteView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            cardContainer.addView(favoriteView);
        }

        // The close icon is aligned right, opposite the favourite star on the left.
        ImageView closeView = viewFactory.newImageView(R.drawable.close_icon, iconBounds);
        ((RelativeLayout.LayoutParams)closeView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        cardContainer.addView(closeView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        ImageView cardImageView = viewFactory.newImageView(activityUtils.getPngCard(card.getCardFileName()), cardImageContainerBounds);
        cardImageContainer.addView(cardImageView);

        // CardFiller draws the card's details over the full-size card image.
        CardFiller cardFiller = new CardFiller(cardImageContainer, totalWidth, totalHeight, fragment, cardService);
        cardFiller.fillCardContainer(card, cardService.hasTrueName(card.playerId));

        // The window is given the same size as the layout and a transparent background, so only
        // the card and the button row are visible.
        ViewBounds containerBounds = new ViewBounds(0, 0, infoTextWidth, imagesHeight);
        LinearLayout dialogLayout = viewFactory.newLinearLayout(containerBounds, LinearLayout.VERTICAL);
        dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        cardContainer.addView(cardImageContainer);
        dialogLayout.addView(cardContainer);
        dialogLayout.addView(buttonsContainer);

        // Android requires requestWindowFeature to be called before setContentView, so this order
        // must be kept.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(dialogLayout);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.getWindow().setLayout(infoTextWidth, imagesHeight);
        d.show();
    }

    /**
     * A card counts as sellable only outside not-sellable mode and only when it comes from the
     * inventory.
     */
    private boolean isSellable(CardInfo cardInfo) {
        return !notSellableMode && cardInfo.isInventory();
    }

    // Builds the "guess the first two letters" name puzzle; returns the edit icon that opens it
    @NonNull
    private View createNamePuzzle(final CardInfo cardInfo, int topOffset, int height, int width, final RelativeLayout cardImageContainer,
                         final LinearLayout textContainer, final TextView playerView) {
        // The player's name is shown with its first two letters hidden; choosing those two letters
        // correctly from four letter buttons earns coins and reveals the true name.
        final Card card = cardInfo.card;

        // Letter cells are a fifteenth of the width, with spacers a sixtieth between them.
        ViewBounds editTextBounds = new ViewBounds(0, 0, width / 15, height / 2);
        ViewBounds editTextEmptySpaceBounds = new ViewBounds(0, 0, width / 60, height / 2);

        String name = card.getShortName(true);

        // Names longer than 12 characters keep 11 characters and gain a ">", so at most 12 cells
        // are built. Example: a 14-letter name becomes its first 11 letters followed by ">".
        if(name.length() > 12) {
            name = name.substring(0, 11) + ">";
        }

        // The first two cells start empty on blue and are the ones to fill; later cells show their
        // letter on green. charAt(1) below needs a name of at least two characters.
        final TextView hiddenLetterViews[] = new TextView[2];
        for(int i = 0 ; i < name.length() ; i++) {
            TextView letterView = viewFactory.newTextViewForScore(editTextBounds);

            if(i < 2) {
                hiddenLetterViews[i] = letterView;
                letterView.setBackgroundColor(getResources().getColor(R.color.blue));
                letterView.setText("");
            } else {
                letterView.setText(String.valueOf(name.charAt(i)));
                letterView.setBackgroundColor(getResources().getColor(R.color.rouletteGreen));
            }
            textContainer.addView(letterView);
            // Spacers go between cells only, never after the last one.
            if(i != (name.length() - 1)) {
                TextView spaceView = viewFactory.newTextViewForScore(editTextEmptySpaceBounds);
                textContainer.addView(spaceView);
            }
        }

        ViewBounds containerBounds = new ViewBounds(0, topOffset * 8 / 10 + card.getTopOffset(), width, height);
        LinearLayout buttonsContainer = viewFactory.newLinearLayout(containerBounds, LinearLayout.HORIZONTAL);
        buttonsContainer.setGravity(Gravity.CENTER);

        ViewBounds buttonBounds = new ViewBounds(0, 0, width / 6, height);
        ViewBounds emptyButtonBounds = new ViewBounds(0, 0, width / 12, height * 4 / 5);

        // Four choices: the two hidden letters plus two random letters. A random letter can repeat
        // a correct one; the shuffle hides which buttons are correct.
        final List<String> buttonsList = new ArrayList<>();

        buttonsList.add(String.valueOf(name.charAt(0)));
        buttonsList.add(String.valueOf(name.charAt(1)));

        // nextInt(26) added to 'A' gives a capital letter from A to Z.
        buttonsList.add(String.valueOf((char)(mainActivity.rand.nextInt(26) + 'A')));
        buttonsList.add(String.valueOf((char)(mainActivity.rand.nextInt(26) + 'A')));

        Collections.shuffle(buttonsList);

        for(int i = 0 ; i < 4 ; i++) {
            TextView letterButton = viewFactory.newTextViewForScore(buttonBounds);
            final String letter = String.valueOf(buttonsList.get(i));

            letterButton.setText(letter);
            letterButton.setBackgroundColor(getResources().getColor(R.color.Orange));
            final String finalName = name;
            letterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap fills the first empty slot. The answer is checked only when the second
                    // slot is filled, and taps while both slots are full do nothing until the
                    // slots are cleared.
                    if(hiddenLetterViews[0].getText().length() == 0) {
                        hiddenLetterViews[0].setText(letter);
                    } else if (hiddenLetterViews[1].getText().length() == 0) {
                        hiddenLetterViews[1].setText(letter);

                        // Truncation keeps the first 11 characters, so the first two letters of
                        // finalName match the full name.
                        if(hiddenLetterViews[0].getText().equals(String.valueOf(finalName.charAt(0))) &&
                                hiddenLetterViews[1].getText().equals(String.valueOf(finalName.charAt(1)))) {
                            // A correct answer adds 1000 coins and marks the card so that its true
                            // name is shown from now on.
                            mainActivity.addCoins(1000);
                            mainActivity.updateCoinsMenuItem();

                            cardService.updateShowTrueName(cardInfo);

                            // The letters play the tada effect and then fade over 2 seconds, while
                            // the button row fades at the same time.
                            AnimatorSet set = new AnimatorSet();
                            AnimatorSet tadaSet = ScratchesFragment.createTadaAnimatorSetAndStart(textContainer);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(textContainer, "alpha", 1f, 0f);
                            animator.setDuration(2000);

                            set.playSequentially(tadaSet, animator);
                            set.start();

                            ObjectAnimator animator2 = ObjectAnimator.ofFloat(buttonsContainer, "alpha", 1f, 0f);
                            animator2.setDuration(2000);
                            animator2.start();

                            hiddenLetterViews[0].setBackgroundColor(getResources().getColor(R.color.rouletteGreen));
                            hiddenLetterViews[1].setBackgroundColor(getResources().getColor(R.color.rouletteGreen));


                            Toast toast = Toast.makeText(mainActivity, mainActivity.getString(R.string.you_have_recived, ActivityUtils.formatPrice(1000)), Toast.LENGTH_LONG);
                            toast.show();


                            // The listener added after start still gets onAnimationEnd, because
                            // the animation finishes on later frames.
                            set.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // Once the animation has finished, the real name is written
                                    // back and the hosting fragment updates its copy of the card.
                                    playerView.setText(cardInfo.card.getShortName(true));
                                    if(fragment instanceof MyCardsFragment) {
                                        ((MyCardsFragment)fragment).notifyGrid();
                                    } else if (fragment instanceof CollectionFragment) {
                                        ((CollectionFragment)fragment).changeCardName(cardInfo);
                                    } else if (fragment instanceof  NewCollectionFragment) {
                                        ((NewCollectionFragment)fragment).changeCardName(cardInfo);
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        } else {
                            // A wrong pair turns both slots red and shakes the letters; when the
                            // shake ends the slots are cleared to blue so the user can try again.
                            hiddenLetterViews[0].setBackgroundColor(getResources().getColor(R.color.rouletteRed));
                            hiddenLetterViews[1].setBackgroundColor(getResources().getColor(R.color.rouletteRed));

                            AnimatorSet set = new AnimatorSet();
                            // Keyframes of shrinking size give a shake that dies down over the
                            // 1000 ms set below.
                            set.playTogether(
                                    ObjectAnimator.ofFloat(textContainer, "translationX", 0, 25, -25, 25, -25,15,-15,6,-6, 0)
                            );
                            set.setDuration(1000);
                            set.start();

                            set.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    hiddenLetterViews[0].setBackgroundColor(getResources().getColor(R.color.blue));
                                    hiddenLetterViews[1].setBackgroundColor(getResources().getColor(R.color.blue));
                                    hiddenLetterViews[0].setText("");
                                    hiddenLetterViews[1].setText("");
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        }
                    }
                }
            });
            buttonsContainer.addView(letterButton);
            if(i != 3) {
                TextView spaceView = viewFactory.newTextViewForScore(emptyButtonBounds);
                buttonsContainer.addView(spaceView);
            }
        }

        // The edit icon is aligned right with a right margin of a third of its size; a tap opens
        // the puzzle.
        final ImageView editView = viewFactory.newImageView(R.drawable.ic_menu_edit_enabled, new ViewBounds(0, topOffset/2, height, height));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editView.getLayoutParams();

        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, height/3, layoutParams.bottomMargin);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap hides the icon, so later taps return here and the puzzle is not
                // set up twice.
                if(editView.getVisibility() == View.GONE)
                    return;

                editView.setVisibility(View.GONE);

                playerView.setText("");
                // Each container is added only if it has no parent, because adding a view that
                // already has a parent throws.
                if(textContainer.getParent() == null) {
                    cardImageContainer.addView(textContainer);
                }

                if(buttonsContainer.getParent() == null) {
                    cardImageContainer.addView(buttonsContainer);
                }
            }
        });

        return editView;
    }

    /**
     * INVISIBLE keeps the tile's space, so the other tiles do not move. Returns false if the tile
     * was already hidden; the position must be a valid index into cardViewList.
     */
    public boolean removeCard(int position) {
        if(cardViewList.get(position).container.getVisibility() == View.VISIBLE) {
            cardViewList.get(position).container.setVisibility(View.INVISIBLE);
            return true;
        }

        return false;
    }

    /**
     * Updates a tile's name after it is built, for example once the true name has been revealed.
     */
    public void setPlayerNameAtPosition(int position, String name) {
        cardViewList.get(position).playerNameView.setText(name);
    }

    /**
     * GONE is used for a hidden star, as in fillCardsGrid.
     */
    public void showHideFavorite(int position, boolean show) {
        cardViewList.get(position).favoriteView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows one card as a 1 by 1 grid with no margins, sized to the given width and height instead
     * of the container's. The card has no inventoryCard, so its star is hidden; the tile is not
     * clickable and shows no new badge.
     */
    public static CardGridFiller showInView(CardService cardService, Fragment fragment, ViewGroup container, Card card, int width, int height) {
        final CardGridFiller cardGridFiller = new CardGridFiller(cardService, 1, 1, 0, 0, container,
                fragment);
        CardInfo cardInfo = new CardInfo();
        cardInfo.card = card;

        cardGridFiller.initBounds(1, 1, 0, 0, width, height);
        cardGridFiller.fillCardsGrid(Arrays.asList(cardInfo),  false, false);

        return cardGridFiller;
    }

    /**
     * Opens the detail dialog for one card without building any tile; the dialog's sizes come from
     * the container width.
     */
    public static CardGridFiller showCardInDialog(CardService cardService, Fragment fragment, ViewGroup container, Card card) {
        final CardGridFiller cardGridFiller = new CardGridFiller(cardService, 1, 1, 0, 0, container,
                fragment);
        CardInfo cardInfo = new CardInfo();
        cardInfo.card = card;

        cardGridFiller.initBounds(1, 1, 0, 0, container.getWidth(), container.getHeight());
        cardGridFiller.showCardInDialog(cardInfo);

        return cardGridFiller;
    }

    /**
     * 0 means removed, so the card is marked off sale. 1 means it was already sold, so local state
     * is left as it is. Any other code means it was already removed and it is also marked off
     * sale. A MyCardsFragment grid is refreshed for any non-null result, and the dialog is closed
     * in every case, a failed request included.
     */
    private void removeFromSale(final InventoryCard inventoryCard, boolean priceChange, final Dialog d) {
        MarketEndPointDao marketEndPointDao = new MarketEndPointDao(mainActivity, mainActivity.getStateService());
        marketEndPointDao.removeFromSale(inventoryCard.guid, priceChange, new MarketEndPointDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer result) {
                if(result == null) {
                    MarketFragment.showRequestError(mainActivity);
                } else {
                    switch (result) {
                        case 0:
                            mainActivity.getAppManager().getCardService().updateOnSale(inventoryCard, false);
                            Toast.makeText(mainActivity, R.string.item_removed_from_sale, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(mainActivity, R.string.item_was_sold, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            mainActivity.getAppManager().getCardService().updateOnSale(inventoryCard, false);
                            Toast.makeText(mainActivity, R.string.item_already_removed, Toast.LENGTH_SHORT).show();
                            break;
                    }
                    if(fragment instanceof MyCardsFragment) {
                        ((MyCardsFragment)fragment).notifyGrid();
                    }
                }

                d.dismiss();
            }
        });
    }
}
