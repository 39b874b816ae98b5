/*
 * Fills the inventory grid with one cell per InventoryObject. Each cell shows the case's image,
 * its name in the case's text colour, a promotion badge and a price label. The fragment builds the
 * list and hands it over, and getView reads items by position. Cells are inflated once and then
 * reused when the grid passes back an old view.
 */
package com.solvenix.dogefut18.inventory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.List;

public class InventoryAdapter extends BaseAdapter {

    /**
     * Backing list shared with InventoryFragment, which uses the same list to turn a clicked grid
     * position into an item.
     */
    private List<InventoryObject> items;

    private Activity activity;
    private LayoutInflater inflater;

    public InventoryAdapter(Context context, List<InventoryObject> items, Activity activity, LayoutInflater inflater) {
        this.items = items;
        this.activity = activity;
        this.inflater = inflater;
    }


    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int index, View view, ViewGroup viewGroup) {
        ViewGroup v;
        // A null view means the grid has nothing to recycle, so a new cell is inflated. Otherwise
        // the old cell is refilled in full, which is why every field below is set on each call.
        if (view == null) {
            v = (ViewGroup) inflater.inflate(R.layout.item_elem_layout_inventory, viewGroup, false);
        } else {
            v = ((ViewGroup) view);
        }

        InventoryObject inventoryObject = items.get(index);

        ActivityUtils activityUtils = new ActivityUtils(activity);

        TextView nameView = (TextView) v.findViewById(R.id.name);
        ImageView itemImageView = (ImageView) v.findViewById(R.id.item_image);

        itemImageView.setImageDrawable(activityUtils.getPngImageFromAsset("packs", inventoryObject.inventoryCase.fileName));

        nameView.setText(inventoryObject.inventoryCase.name);

        TextView priceTextView = (TextView) v.findViewById(R.id.price);
        View promotionView = v.findViewById(R.id.price_promotion);
        // The badge shows only for the case whose code equals "st". It is set to GONE otherwise so
        // that a recycled cell does not keep an earlier badge.
        promotionView.setVisibility("st".equals(inventoryObject.inventoryCase.code) ? View.VISIBLE : View.GONE);
        if (inventoryObject.myCaseId != null) {
            priceTextView.setVisibility(View.GONE);
        } else {
            priceTextView.setVisibility(View.VISIBLE);
            // Integer division to thousands: a price of 25000 shows "25k SC", while any price
            // under 1000, such as 999, becomes 0 and shows the free text instead.
            int price = inventoryObject.inventoryCase.getPrice() / 1000;
            if (price != 0) {
                priceTextView.setText(price + "k SC");
            } else {
                priceTextView.setText(R.string.free);
            }
        }
        // Color.parseColor throws IllegalArgumentException if textColor is not a colour string it
        // accepts, such as "#RRGGBB".
        nameView.setTextColor(Color.parseColor(inventoryObject.inventoryCase.textColor));


        return v;
    }
}
