package com.solvenix.dogefut18.cards;

import com.solvenix.dogefut18.app.MainActivity;

/**
 * The earlier pack-opening screen. Its screen API (back handling, grid updates from the card
 * dialog) is the one NewCollectionFragment carries, so it is that screen; it adds the periodic
 * bonus dialog shown every 50 to 59 pack layouts.
 */
public class CollectionFragment extends NewCollectionFragment {

    /**
     * The bonus offers the watch-a-video reward.
     */
    public static void showRewardDialog(MainActivity mainActivity) {
        mainActivity.showWatchVideoDialog();
    }
}
