/*
 * Shows one case of packs with each item's odds in a grid, and runs the opening, paid for with
 * coins or with an owned case. draw() picks the result and renders item tiles to bitmaps for the
 * scrolling animation. It then charges coins or consumes the owned case, and shows the won item in
 * a dialog after a fixed delay. showDraw wires the views on a fresh creation and binds the unlock
 * button to draw. draw shares inDrawState with getCanBeBackPressed to block re-entry and back
 * navigation while the animation runs. The timed callbacks are kept in handler and buttonHandler
 * so onStop can cancel them, along with rendering and sound.
 */
package com.solvenix.dogefut18.draw;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.cases.CaseOfPacks;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DrawFragment extends Fragment {

    private Button unlockButtonView;
    private View unlockTextView;
    private View unlockPanel;
    private boolean inOpenState = false;
    private GridView gridView;
    private List<Item> items;
    /**
     * True from the moment a draw starts until the 7-second result callback runs; draw() returns
     * early while it is set, and getCanBeBackPressed reports the inverse.
     */
    boolean inDrawState = false;
    private ViewGroup container;
    private LayoutInflater inflater;
    private AppManager appManager;
    /**
     * Kept as fields so onStop can remove the pending result callback and button-restore callback.
     */
    private Handler handler;
    private Handler buttonHandler;
    private ViewGroup mainView;
    /**
     * True when MainActivity.myCaseId is set, meaning an owned case is being opened: there is no
     * coin check or charge, the owned case row is removed instead, and the button label omits the
     * price.
     */
    private boolean fromInventory;
    private ActivityUtils activityUtils;
    private MainActivity mainActivity;
    private View keyPanelCapsule;
    private CaseOfPacks aCase;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainActivity = (MainActivity)getActivity();
        activityUtils = new ActivityUtils(mainActivity);

        mainView = (ViewGroup) inflater.inflate(R.layout.draw_layout, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on a fresh creation; on a restore from saved state the views are not wired here.
        if (savedInstanceState == null) {
            showDraw();
        }
    }
    /**
     * Views are looked up through the parent container, not mainView, so they must already be
     * reachable from it. Also reads the case from the activity, which draw and refreshUnlockButton
     * rely on.
     */
    public void showDraw() {
        appManager = mainActivity.getAppManager();

        fromInventory = mainActivity.myCaseId != null;

        unlockButtonView = (Button) container.findViewById(R.id.unlock_button);
        unlockTextView = container.findViewById(R.id.unlock_text);
        unlockPanel = container.findViewById(R.id.unlock_panel);
        keyPanelCapsule = container.findViewById(R.id.key_panel_capsule);

        aCase = (CaseOfPacks) ((MainActivity)getActivity()).getCase();

        refreshUnlockButton();

        gridView = (GridView) container.findViewById(R.id.gridview);

        ViewGroup caseInfoView = (ViewGroup) container.findViewById(R.id.case_info_layout_capsule);
        caseInfoView.setVisibility(View.VISIBLE);
        showKeyPanel(true);

        TextView caseNameView = (TextView) caseInfoView.findViewById(R.id.case_name);
        ImageView caseImageView = (ImageView) caseInfoView.findViewById(R.id.case_image);

        caseNameView.setText(aCase.name);
        // The grid order is the key iteration order of getItemOdds(). DrawGenerator indexes into
        // that same iteration order, so the two orders must match for the won item to line up with
        // its tile.
        items = new ArrayList<>(aCase.getItemOdds().keySet());

        caseImageView.setImageDrawable(activityUtils.getPngImageFromAsset("packs", aCase.fileName));

        ItemAdapter itemAdapter = new ItemAdapter(getContext(), items, getActivity(), inflater);

        // Passing the weights lets each tile show its percentage; without this call the adapter
        // leaves the odds hidden.
        itemAdapter.setOdds(aCase.getItemOdds());
        gridView.setAdapter(itemAdapter);

        unlockButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draw();
            }
        });
    }

    /**
     * For a bought case priced 250, the label becomes the open string followed by " (250 SC)".
     */
    private void refreshUnlockButton() {
        if (fromInventory) {
            unlockButtonView.setText(R.string.open);
        } else {
            int price = aCase.getPrice();
            unlockButtonView.setText(mainActivity.getString(R.string.open) + " (" + price + " SC)");
        }
    }

    public boolean isInOpenState() {
        return inOpenState;
    }

    /**
     * Order matters: the opened result is stored through insertCase before the animation starts,
     * and payment happens right after start. So the won item is already stored even if the dialog
     * callback is later cancelled.
     */
    public void draw() {
        if (inDrawState) {
            return;
        }

        // The balance must cover the price; otherwise a toast is shown and nothing else changes.
        if (!fromInventory) {
            if (mainActivity.getCoins() < aCase.getPrice()) {
                Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        inDrawState = true;

        showHideUnlockViews(View.GONE);
        unlockTextView.setVisibility(View.VISIBLE);

        mainActivity.startPlaying();
        final GameView moveBoxView = (GameView) container.findViewById(R.id.move_box);
        showKeyPanel(false);
        final ViewGroup keyPanel = getKeyPanel();

        setupCaseWidth();

        // Uses the activity's shared Random for both the draw and the animation.
        DrawGenerator drawGenerator = new DrawGenerator(mainActivity.rand);

        drawGenerator.drawCase(items, aCase);

        Set<Integer> usedIndexes = drawGenerator.getUsedIndexes();
        int[] imageIndexes = drawGenerator.getImageIndexes();
        final DrawItem drawItem = drawGenerator.getDrawItem();

        // The returned row id is kept on drawItem so the Sell button can delete exactly this row.
        drawItem.id = appManager.getMyPacksDao(mainActivity).insertCase(drawItem.item.aCase.code);

        // Only tiles whose index appears in the generated strip are rendered. The other bitmaps
        // entries stay null, and bitmapMap carries only the rendered ones to the animation.
        Bitmap[] bitmaps = new Bitmap[items.size()];
        Map<Integer, Bitmap> bitmapMap = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            if (usedIndexes.contains(i)) {
                bitmaps[i] = getItemBitmap(keyPanel, items.get(i));
                bitmapMap.put(i, bitmaps[i]);
            }
        }
        moveBoxView.start(new GameView.TickerPlayer() {
            @Override
            public void startPlayingTick() {
                mainActivity.startPlayingTick();
            }
        }, bitmapMap, imageIndexes, mainActivity.getStateService().isSoundOn(), mainActivity.rand);
        if(fromInventory) {
            appManager.getMyPacksDao(mainActivity).removeCase(mainActivity.myCaseId);
        } else {
            mainActivity.addCoins(-aCase.getPrice());
        }
        mainActivity.updateCoinsMenuItem();
        refreshUnlockButton();

        handler = new Handler();
        // After 7000 ms the animation is treated as finished: the flag is cleared, sound stops and
        // the result dialog opens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                unlockTextView.setVisibility(View.GONE);
                inDrawState = false;
                mainActivity.stopPlaying();

                showDialog(drawItem);
            }
        }, 7000);
        // For a bought case, the button comes back 8000 ms later so another case can be opened;
        // for an inventory case it stays hidden here.
        if(!fromInventory) {
            buttonHandler = new Handler();
            buttonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHideUnlockViews(View.VISIBLE);
                }
            }, 8000);
        }
    }

    private void showHideUnlockViews(int visibility) {
        unlockButtonView.setVisibility(visibility);
    }

    /**
     * Makes the animation box visible; the returned width is read from the cases_column_width
     * dimension.
     */
    private int setupCaseWidth() {
        container.findViewById(R.id.draw_box).setVisibility(View.VISIBLE);

        return (int)getResources().getDimension(R.dimen.cases_column_width);
    }

    /**
     * Inflates a tile the same way the grid does, fills it through initItemViews, and renders it
     * offscreen at the draw column width and column height.
     */
    private Bitmap getItemBitmap(ViewGroup keyPanel, Item item) {
        ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.draw_item_layout, keyPanel, false);

        initItemViews(itemView, item, getActivity());

        return loadBitmapFromView(itemView,
                (int)getResources().getDimension(R.dimen.cases_draw_column_width),
                (int)getResources().getDimension(R.dimen.cases_column_height));
    }

    /**
     * Sell credits the won item's own price and deletes its stored row by id; Continue only
     * dismisses, leaving the item stored.
     */
    private void showDialog(DrawItem drawItem) {
        final int id = drawItem.id;
        final Item item = drawItem.item;
        View itemDialogView = ItemPresenter.createDialogView(item, mainActivity, inflater);

        final AlertDialog itemDialog = new AlertDialog.Builder(mainActivity).create();
        itemDialog.setView(itemDialogView);

        Button sellButton = (Button) itemDialogView.findViewById(R.id.buttonSell);
        sellButton.setVisibility(View.VISIBLE);
        final int price = item.aCase.getPrice();
        sellButton.setText(mainActivity.getString(R.string.sell) + " (" + price + " SC)");
        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.addCoins(price);
                appManager.getMyPacksDao(mainActivity).removeCase(id);
                mainActivity.updateCoinsMenuItem();
                itemDialog.dismiss();
            }

        });

        Button continueButton = (Button) itemDialogView.findViewById(R.id.buttonContinue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemDialog.dismiss();
            }
        });

        ItemPresenter.showItemDialog(mainActivity, itemDialog);
    }

    /**
     * Shared by the grid adapter and the animation tiles. The background view is optional in the
     * layout, but the image, name and name background views must exist. The name text comes from
     * the item's case.
     */
    public static void initItemViews(ViewGroup itemView, Item item, Activity activity) {
        ActivityUtils activityUtils = new ActivityUtils(activity);
        View background = itemView.findViewById(R.id.case_backgroud);
        if(background != null) {
            background.setBackgroundResource(R.drawable.case_background);
        }
        ImageView imageView = (ImageView) itemView.findViewById(R.id.item_image);
        imageView.setImageDrawable(item.getItemImageFromAsset(activityUtils));
        TextView nameView = (TextView) itemView.findViewById(R.id.name);
        nameView.setText(item.aCase.name);
        nameView.setTextColor(activity.getResources().getColor(R.color.white));

        View nameBackground = itemView.findViewById(R.id.name_background);
        nameBackground.setBackgroundResource(item.getTextBackgroundResource());
    }

    /**
     * Restores the idle state after a draw: unlock button and key panel visible, animation box
     * hidden.
     */
    public void nextPack() {
        showHideUnlockViews(View.VISIBLE);
        showKeyPanel(true);
        container.findViewById(R.id.draw_box).setVisibility(View.GONE);
    }

    /**
     * Cancelling both handlers means a stop during a draw drops the pending dialog and the button
     * restore; the item was already stored in draw().
     */
    @Override
    public void onStop() {
        GameView moveBox = (GameView) container.findViewById(R.id.move_box);
        if(moveBox != null) {
            moveBox.stopRendering();
        }
        if(handler != null ) {
            handler.removeCallbacksAndMessages(null);
        }
        if(buttonHandler != null ) {
            buttonHandler.removeCallbacksAndMessages(null);
        }

        ActivityUtils.unbindDrawables(mainView);

        MainActivity mainActivity = (MainActivity)getActivity();
        mainActivity.setSupportActionBarTitle("");
        mainActivity.stopPlaying();

        super.onStop();
    }

    /**
     * For a price of 1500 the text is "1500SC", with no space, unlike the button labels.
     */
    public static void initPrice(ViewGroup container, int price) {
        TextView textView = (TextView) container.findViewById(R.id.price_info);
        textView.setText(price + "SC");
    }

    private ViewGroup getKeyPanel() {
        return (ViewGroup) this.keyPanelCapsule;
    }

    private void showKeyPanel(boolean show) {
        keyPanelCapsule.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Measures with EXACTLY specs and lays out at the origin so that an unattached view has a size
     * before it is drawn. A 100 by 150 tile gives a 100x150 ARGB_8888 bitmap of 60000 bytes.
     */
    private Bitmap loadBitmapFromView(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

        ActivityUtils activityUtils = new ActivityUtils(getActivity());
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, width, height);
        v.draw(c);
        return b;
    }

    /**
     * Back is allowed only while no draw animation is pending.
     */
    public boolean getCanBeBackPressed() {
        return !inDrawState;
    }
}
