/*
 * Shows the packs, cases and scratches the player owns in a grid and opens the one that is tapped.
 * onCreateView inflates the layout and takes the AppManager from the application. On a fresh
 * start, onViewCreated calls showDraw, which hides the buttons panel, fills the grid through
 * refreshGrid and installs the click handler. refreshGrid rebuilds inventoryObjects from the
 * owned-packs DAO and gives that same list to the adapter, and the click handler reads the list by
 * grid position, so the list and the adapter must be replaced together.
 */
package com.solvenix.dogefut18.mycases;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.cases.CaseService;
import com.solvenix.dogefut18.inventory.InventoryAdapter;
import com.solvenix.dogefut18.inventory.InventoryObject;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.List;

public class MyPacksFragment extends Fragment {
    private AppManager appManager;
    private List<InventoryObject> inventoryObjects;
    private ViewGroup container;
    private ViewGroup mainView;
    private MainActivity mainActivity;
    private LayoutInflater inflater;
    private GridView gridView;

    public MyPacksFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        // Inflated without attaching; the fragment framework adds it to the container, and later
        // lookups through the container depend on that.
        mainView = (ViewGroup) inflater.inflate(R.layout.inventory_layout, container, false);

        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a fresh creation builds the grid and the click handler; a restored instance skips
        // showDraw.
        if(savedInstanceState == null) {
            showDraw();
        }

    }

    public void showDraw() {
        // Stored here for refreshGrid and the click handler, which both use it, so refreshGrid
        // must run after this assignment.
        mainActivity = ((MainActivity) getActivity());

        // Looked up through the container rather than mainView, so the inflated layout must
        // already be attached to it.
        View buttonsPanel = container.findViewById(R.id.buttons_panel);

        buttonsPanel.setVisibility(View.GONE);

        gridView = (GridView) container.findViewById(R.id.gridview);

        refreshGrid();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                InventoryObject inventoryObject = inventoryObjects.get(position);
                Case inventoryCase = inventoryObject.inventoryCase;


                // With 100000 or more owned players, the tap only shows a toast, and nothing is
                // opened or removed.
                if(appManager.getCardService().getPlayersCount() >= 100000){
                    Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.card_limit_exceeded, 100000), Toast.LENGTH_SHORT).show();
                } else {
                    // Every item is first stored on the activity as the current case. Cases and
                    // packs are then opened by their owned id.
                    if(inventoryObject.inventoryCase.isScratch()) {
                        // An owned scratch is used up as soon as it is opened, like a bought one.
                        mainActivity.setCase(inventoryCase);
                        appManager.getMyPacksDao(mainActivity).removeCase(inventoryObject.myCaseId);
                        mainActivity.gotoScratches();
                    } else if(inventoryObject.inventoryCase.isCase()) {
                        mainActivity.setCase(inventoryCase);
                        mainActivity.gotoCaseOfPack(inventoryObject.myCaseId);
                    } else {
                        mainActivity.setCase(inventoryCase);
                        mainActivity.gotoOpenPack(inventoryObject.myCaseId);
                    }
                }


            }
        });
    }

    public void refreshGrid() {
        inventoryObjects = new ArrayList<>();
        final CaseService caseService = appManager.getCaseService();

        // Each owned entry becomes one grid item. The case definition is resolved from its code,
        // and the owned id is kept so the click handler can open or remove exactly that copy. For
        // example, two owned copies of one case code give two items with the same case and
        // different myCaseId values.
        for (MyPack myPack : appManager.getMyPacksDao(mainActivity).getMyCasesList()) {
            InventoryObject inventoryObject = new InventoryObject();
            inventoryObject.inventoryCase=caseService.getCaseByCode(myPack.caseCode);
            inventoryObject.myCaseId=myPack.id;
            inventoryObjects.add(inventoryObject);
        }

        // With nothing owned, the empty-state view is shown and the grid is hidden, and no adapter
        // is set.
        if(inventoryObjects.size() == 0){
            View noPacksInfo = container.findViewById(R.id.no_packs_info);
            noPacksInfo.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setAdapter(new InventoryAdapter(getContext(), inventoryObjects, getActivity(), inflater));
        }
    }

    @Override
    public void onStop() {
        // Runs on every stop, not only when the fragment is destroyed, and before the superclass
        // call.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
