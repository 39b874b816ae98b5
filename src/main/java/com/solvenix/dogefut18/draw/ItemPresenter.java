/*
 * Builds and shows the dialog for a newly opened item. createDialogView fills in the image, the
 * name and the rarity background, and showItemDialog displays the dialog at a fixed width.
 * DrawFragment calls them in that order and adds its own button handlers in between.
 */
package com.solvenix.dogefut18.draw;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

public class ItemPresenter {

    public static void showItemDialog(MainActivity mainActivity, final AlertDialog itemDialog) {
        itemDialog.show();
        // The window width is set after show() so that it applies to the displayed window; the
        // height wraps the content.
        int widthDialog = (int) mainActivity.getResources().getDimension(R.dimen.dialog_item_details_width);
        itemDialog.getWindow().setLayout(widthDialog, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static View createDialogView(Item item, MainActivity mainActivity, LayoutInflater inflater) {
        // Inflated without a parent because the AlertDialog hosts the view through setView.
        View itemDialogView = inflater.inflate(R.layout.new_opened_item_layout, null);

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        ImageView imageView = (ImageView) itemDialogView.findViewById(R.id.details_image);
        imageView.setImageDrawable(item.getItemImageFromAsset(activityUtils));

        ((TextView) itemDialogView.findViewById(R.id.item_name)).setText(item.aCase.name);

        itemDialogView.findViewById(R.id.layout_details).setBackgroundResource(item.getDetailsResourceId());

        return itemDialogView;
    }

}
