/*
 * Feeds the draw grid: each cell is a tile inflated from draw_item_layout and filled by
 * DrawFragment.initItemViews. Once setOdds has supplied the weights, each cell is also labelled
 * with that item's share of the total weight as a percentage. Recycled views are reused as they
 * come.
 */
package com.solvenix.dogefut18.draw;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvatra.fopenpack.R;

import java.util.List;
import java.util.Map;

public class ItemAdapter extends BaseAdapter {
    private Context mContext;
    private Activity activity;
    private List<Item> items;
    private LayoutInflater inflater;
    private Map<Item, Integer> odds;
    /**
     * Total of all weights, computed by setOdds; it is null until then, which is why initOdds
     * checks odds first.
     */
    private Integer oddsSum;

    public ItemAdapter(Context context, List<Item> items, Activity activity, LayoutInflater inflater) {
        mContext = context;
        this.items = items;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup container;
        if (convertView == null) {
            container = (ViewGroup) inflater.inflate(R.layout.draw_item_layout, parent, false);
        } else {
            container = (ViewGroup) convertView;

        }

        Item item = items.get(position);

        DrawFragment.initItemViews(container, item, activity);
        initOdds(container, item);

        return container;
    }

    private void initOdds(ViewGroup container, Item item) {
        if(this.odds == null) {
            return;
        }
        // Share in hundredths of a percent, truncated. Weight 3 out of a total of 400 gives 30000
        // / 400 = 75, shown as "0.75%"; weight 1 out of 20000 gives 0, shown as "<0.01%".
        int odds100 = 10000 * this.odds.get(item) / oddsSum;
        int right = odds100 % 100;
        // Pads the fractional part so 5 becomes "05"; for example 1205 shows as "12.05%".
        String rightS = right < 10 ? "0" + right : right + "";
        int left = odds100 / 100;
        String oddsS = odds100 == 0 ? "<0.01%" : left + "." + rightS + "%";
        TextView oddsView = (TextView) container.findViewById(R.id.odds_view);
        oddsView.setVisibility(View.VISIBLE);
        oddsView.setText(oddsS);
    }

    public void setOdds(Map<Item, Integer> odds) {
        this.odds = odds;
        this.oddsSum = 0;
        for(Integer weight : this.odds.values()) {
            oddsSum += weight;
        }
    }
}
