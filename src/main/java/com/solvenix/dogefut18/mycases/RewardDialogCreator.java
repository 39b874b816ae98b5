/*
 * Builds and shows a modal dialog that lists up to three reward packs, each looked up by code and
 * shown with its asset image and name. showRewardDialog fills one slot for each non-null code
 * through preparePrizeView and hides the empty slots. It then wires buttons that close the dialog
 * and move the activity to the player's packs or, when the flag asks for it, to the squad builder.
 */
package com.solvenix.dogefut18.mycases;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

public class RewardDialogCreator {

    private MainActivity mainActivity;
    private AppManager appManager;

    public RewardDialogCreator(MainActivity mainActivity, AppManager appManager) {
        this.mainActivity = mainActivity;
        this.appManager = appManager;
    }

    /**
     * Resolves the code through the case DAO and loads the image from the packs asset folder by
     * the case's file name. The code must name a stored case, because the result is used directly.
     */
    private void preparePrizeView(int i, String prizeCode, ActivityUtils activityUtils, ImageView prizeImageView, TextView prizeText) {
        Case prizeCase = appManager.getCaseDao().findByKey(prizeCode);
        prizeImageView.setImageDrawable(activityUtils.getPngImageFromAsset("packs", prizeCase.fileName));
        prizeText.setText(prizeCase.name);
    }

    public void showRewardDialog(String prizeCode, String prizeCode2, String prizeCode3, boolean showSquadButton) {
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        // Inflated with no parent, then set as the whole content of the dialog.
        final View layout = inflater.inflate(R.layout.reward_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        final AlertDialog rewardDialog = builder.create();
        rewardDialog.setView(layout);

        ImageView prizeImage1 = (ImageView) layout.findViewById(R.id.prize1);
        ImageView prizeImage2 = (ImageView) layout.findViewById(R.id.prize2);
        ImageView prizeImage3 = (ImageView) layout.findViewById(R.id.prize3);
        TextView textPrize1 = (TextView) layout.findViewById(R.id.prize_txt_1);
        TextView textPrize2 = (TextView) layout.findViewById(R.id.prize_txt_2);
        TextView textPrize3 = (TextView) layout.findViewById(R.id.prize_txt_3);

        // A null code hides that slot's image and text with INVISIBLE, so the slot keeps its space
        // and the other prizes stay in place. For example, codes (a, null, c) leave a gap in the
        // middle.
        if (prizeCode != null) {
            preparePrizeView(1, prizeCode, activityUtils, prizeImage1, textPrize1);
        } else {
            prizeImage1.setVisibility(View.INVISIBLE);
            textPrize1.setVisibility(View.INVISIBLE);
        }

        if (prizeCode2 != null) {
            preparePrizeView(2, prizeCode2, activityUtils, prizeImage2, textPrize2);
        } else {
            prizeImage2.setVisibility(View.INVISIBLE);
            textPrize2.setVisibility(View.INVISIBLE);
        }

        if (prizeCode3 != null) {
            preparePrizeView(3, prizeCode3, activityUtils, prizeImage3, textPrize3);
        } else {
            prizeImage3.setVisibility(View.INVISIBLE);
            textPrize3.setVisibility(View.INVISIBLE);
        }

        View squadButton = layout.findViewById(R.id.goto_my_squad);
        // Without the flag, the squad button keeps the layout's own visibility and gets no click
        // handler.
        if(showSquadButton) {
            squadButton.setVisibility(View.VISIBLE);

            squadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    rewardDialog.dismiss();
                    mainActivity.gotoSquadBuilder(null);
                    mainActivity.showToolbar();
                }
            });
        }

        // Always wired. Both buttons dismiss the dialog first, then navigate and show the toolbar
        // again.
        layout.findViewById(R.id.goto_my_packs_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rewardDialog.dismiss();
                mainActivity.gotoMyPacks();
                mainActivity.showToolbar();
            }
        });

        // Back presses and outside taps do not close the dialog, so the two button handlers are
        // the shown ways out.
        rewardDialog.setCancelable(false);
        rewardDialog.show();
    }
}
