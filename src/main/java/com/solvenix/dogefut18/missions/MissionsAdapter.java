/*
 * Feeds the missions grid: one cell per mission showing its reward card and a label for finished
 * or current state, read from StateService on each getView call. MissionFragment creates a new
 * adapter after every state change, and its click positions index into the same list this adapter
 * holds.
 */
package com.solvenix.dogefut18.missions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut18.adapter.CardAdapter;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.CardService;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.List;

public class MissionsAdapter extends BaseAdapter {


    private List<Mission> missions;
    private MainActivity activity;
    private LayoutInflater inflater;
    private CardService cardService;

    public MissionsAdapter(List<Mission> missions, MainActivity activity, LayoutInflater inflater,
                           CardService cardService) {
        this.cardService = cardService;
        this.missions = missions;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return missions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses a recycled cell when one is given. The card is looked up by reward id and must exist,
     * because its playerId is read straight away.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewGroup cardView;

        if (convertView == null) {
            cardView = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, parent, false);
        } else {
            cardView = (ViewGroup) convertView;
        }
        ActivityUtils activityUtils = new ActivityUtils(activity);


        Mission mission = missions.get(position);
        Card card = cardService.getCardDao().findById(mission.rewardPlayerId);
        CardAdapter.initCardViews(cardView, activityUtils,
                card, false, false, cardService.hasTrueName(card.playerId), 0, cardService);

        StateService stateService = activity.getAppManager().getStateService();
        TextView doneTextView = (TextView) cardView.findViewById(R.id.done_text_view);
        boolean isFinished = stateService.isMissionFinished(mission.code);
        boolean isActive = mission.code.equals(stateService.getCurrentMission());
        // Finished takes precedence over active. The INVISIBLE branch matters for recycled cells,
        // which may still show a label left over from another mission; INVISIBLE rather than GONE
        // keeps the space the label takes.
        if (isFinished) {
            doneTextView.setText(R.string.done);
            doneTextView.setVisibility(View.VISIBLE);
        } else if (isActive) {
            doneTextView.setText(R.string.active);
            doneTextView.setVisibility(View.VISIBLE);
        } else {
            doneTextView.setVisibility(View.INVISIBLE);
        }
        return cardView;
    }
}
