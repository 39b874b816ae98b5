/*
 * Shows the end-of-run dialog for the champions mode. showRewardDialog picks a Reward from the win
 * count through RewardsManager and shows its image and name. Claiming stores the three prize
 * cases, resets the win and loss counts and locks champions, then shows the received prizes.
 * Cancelling only closes the dialog and changes no state.
 */
package com.solvenix.dogefut18.champions;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.mycases.RewardDialogCreator;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

public class RankDialogCreator {
    private MainActivity mainActivity;
    private AppManager appManager;

    public RankDialogCreator(MainActivity mainActivity, AppManager appManager) {
        this.mainActivity = mainActivity;
        this.appManager = appManager;
    }

    public void showRewardDialog(int wins) {
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        View promptsView = LayoutInflater.from(mainActivity).inflate(R.layout.champions_rank_layout, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).create();
        // The dialog is created before the listeners so they can capture it and dismiss it.
        alertDialog.setView(promptsView);

        final RewardsManager.Reward reward = RewardsManager.getRewardForMatches(wins);

        ((ImageView)promptsView.findViewById(R.id.prize2)).setImageDrawable(activityUtils.getPngPrize(reward.fileName));

        ((TextView)promptsView.findViewById(R.id.prize_txt_2)).setText(reward.name);

        View claimButton = promptsView.findViewById(R.id.finish_fut);
        claimButton.setVisibility(View.VISIBLE);

        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the prize dialog shown at the end of this handler is the one
                // left on screen.
                alertDialog.dismiss();

                // Each prize code is inserted as a separate case, in prize1, prize2, prize3 order,
                // the same order passed to the prize dialog.
                appManager.getMyPacksDao(mainActivity).insertCase(reward.prize1);
                appManager.getMyPacksDao(mainActivity).insertCase(reward.prize2);
                appManager.getMyPacksDao(mainActivity).insertCase(reward.prize3);
                mainActivity.getStateService().resetFutChampionsWinsAndLoses();
                // Resetting and locking here means the champions fragment shows the locked layout
                // the next time it is created.
                mainActivity.getStateService().setFutChampionsLocked(true);

                new RewardDialogCreator(mainActivity, appManager).showRewardDialog(reward.prize1, reward.prize2, reward.prize3, false);
            }
        });

        promptsView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
