/*
 * Lets the player pick a pack, scratch or case from a grid, checks their coins and moves on to
 * scratching or opening it. The selected category is kept in MainActivity.inventoryState, so it is
 * shared with the activity. Each tab button sets that state, then refreshes the header and
 * rebuilds the grid. refreshGrid filters the case list by the state and gives the same list to a
 * new InventoryAdapter, and the click handler reads that list by position. showDraw must run
 * before either refresh, because it looks up the buttons and the grid they use.
 */
package com.solvenix.dogefut18.inventory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.List;

public class InventoryFragment extends Fragment {

    /**
     * This is the parent passed to onCreateView. showDraw and refreshHeaderText look views up
     * through it rather than through mainView.
     */
    private ViewGroup container;
    private ViewGroup mainView;
    private GridView gridView;
    private AppManager appManager;
    private MainActivity mainActivity;
    private LayoutInflater inflater;

    private android.view.View packButton;
    private android.view.View casesButton;

    /**
     * Rebuilt by refreshGrid. The click listener indexes it with the grid position, so it must be
     * the list the current adapter was given.
     */
    private List<InventoryObject> inventoryObjects;
    private View scratchesButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.inventory_layout, container, false);
        // The application object is cast to OpenPackApplication to obtain the AppManager, which
        // supplies the case and card services used below.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        // Reports this class's simple name to Firebase Analytics as the current screen.
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The screen is built only when there is no saved state, that is, on first creation. After
        // a restore, showDraw is not called from here.
        if (savedInstanceState == null) {
            showDraw();
        }


    }

    public void showDraw() {

        scratchesButton = container.findViewById(R.id.scratches_button);
        packButton = container.findViewById(R.id.packs_button);
        casesButton = container.findViewById(R.id.cases_button);

        // Each tab writes the shared state first, because both refresh methods read
        // mainActivity.inventoryState.
        scratchesButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mainActivity.inventoryState = InventoryState.SCRATCHES;
                refreshHeaderText();
                refreshGrid();
            }
        });

        packButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mainActivity.inventoryState = InventoryState.PACKS;
                refreshHeaderText();
                refreshGrid();
            }
        });

        casesButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mainActivity.inventoryState = InventoryState.CASES;
                refreshHeaderText();
                refreshGrid();
            }
        });

        // The header needs the three buttons found above, so it runs only after they are assigned.
        refreshHeaderText();

        // gridView must be set before refreshGrid runs, because refreshGrid attaches the adapter
        // to it.
        gridView = (GridView) container.findViewById(R.id.gridview);
        refreshGrid();

        /**
         * On Click event for Single Gridview Item
         * */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View v, int position, long id) {

                InventoryObject inventoryObject = inventoryObjects.get(position);
                Case chosenCase = inventoryObject.inventoryCase;
                int casePrice = chosenCase.getPrice();
                // Scratches are paid for here: the coins are checked, deducted and the menu count
                // updated before switching to the scratch screen.
                if (inventoryObject.inventoryCase.isScratch()) {
                    // The check is strictly less-than, so a balance equal to the price is enough:
                    // 5000 coins buy a 5000 scratch and leave 0.
                    if (mainActivity.getCoins() < casePrice) {
                        Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                    } else {
                        mainActivity.setCase(chosenCase);
                        mainActivity.addCoins(-casePrice);
                        mainActivity.updateCoinsMenuItem();
                        mainActivity.gotoScratches();
                    }
                } else {
                    // Packs and cases pass the same coin check, but this handler deducts nothing
                    // for them.
                    if (mainActivity.getCoins() < casePrice) {
                        Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                    } else {
                        // Opening is refused once the inventory holds 100000 cards.
                        int cardCount = appManager.getCardService().getPlayersCount();
                        if (cardCount >= 100000) {
                            Toast.makeText(mainActivity.getApplicationContext(),
                                    getString(R.string.card_limit_exceeded, 100000), Toast.LENGTH_SHORT).show();
                        } else {
                            mainActivity.setCase(chosenCase);
                            // Cases go to the case-opening flow. Any other non-scratch type, such
                            // as a pack, goes to the pack-opening flow. Both calls pass null.
                            if (chosenCase.caseType == Case.CaseType.CASE) {
                                mainActivity.gotoCaseOfPack(null);
                            } else {
                                mainActivity.gotoOpenPack(null);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * R.string.cases is the default, so CASES and any other value of inventoryState use it.
     */
    private void refreshHeaderText() {
        int textId = R.string.cases;
        if (mainActivity.inventoryState == InventoryState.PACKS) {
            textId = R.string.choose_pack;
        } else if (mainActivity.inventoryState == InventoryState.SCRATCHES) {
            textId = R.string.choose_scratch;
        }

        TextView chooseTextView = (TextView) container.findViewById(R.id.choose_pack_scratch);
        chooseTextView.setText(textId);

        // The selected tab is drawn green and the other two orange. Each branch sets all three
        // buttons, so an earlier highlight is cleared.
        if (mainActivity.inventoryState == InventoryState.PACKS) {
            packButton.setBackgroundResource(R.drawable.custom_button_green);
            scratchesButton.setBackgroundResource(R.drawable.custom_button_orange);
            casesButton.setBackgroundResource(R.drawable.custom_button_orange);
        } else if (mainActivity.inventoryState == InventoryState.SCRATCHES) {
            scratchesButton.setBackgroundResource(R.drawable.custom_button_green);
            packButton.setBackgroundResource(R.drawable.custom_button_orange);
            casesButton.setBackgroundResource(R.drawable.custom_button_orange);
        } else {
            casesButton.setBackgroundResource(R.drawable.custom_button_green);
            packButton.setBackgroundResource(R.drawable.custom_button_orange);
            scratchesButton.setBackgroundResource(R.drawable.custom_button_orange);
        }
    }

    /**
     * Keeps only cases that are not hidden and whose type matches the current tab. A new adapter
     * is created on every call rather than updating the old one.
     */
    public void refreshGrid() {
        inventoryObjects = new ArrayList<InventoryObject>();
        for (Case c : appManager.getCaseService().getCases()) {
            if ((mainActivity.inventoryState == InventoryState.PACKS && c.caseType == Case.CaseType.PACK && !c.hidden) ||
                    mainActivity.inventoryState == InventoryState.SCRATCHES && c.caseType == Case.CaseType.SCRATCH && !c.hidden ||
                    mainActivity.inventoryState == InventoryState.CASES && c.caseType == Case.CaseType.CASE && !c.hidden) {
                InventoryObject inventoryObject = new InventoryObject();
                inventoryObject.inventoryCase = c;

                inventoryObjects.add(inventoryObject);

            }
        }
        gridView.setAdapter(new InventoryAdapter(getContext(), inventoryObjects, getActivity(), inflater));
    }

    @Override
    public void onStop() {
        // Releases drawables in the inflated tree through ActivityUtils.unbindDrawables before the
        // superclass stop runs.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }


    /**
     * These are the values stored in MainActivity.inventoryState; each one selects which case type
     * the grid lists.
     */
    public enum InventoryState {PACKS, SCRATCHES, CASES}
}
