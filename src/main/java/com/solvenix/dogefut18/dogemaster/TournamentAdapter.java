/*
 * Feeds a GridView with one cell per active tournament, showing its card image, its name, a round
 * label chosen from its status, and buttons. Tournaments that can take a team get an add button
 * that leads to the squad builder. The others get a show button that sets the DAO's current
 * tournament and opens the tournament screen. activeTournamentToSBC builds the challenge object
 * that both the requirements dialog and the squad builder receive. Only getCount and getView read
 * the item list; getItem and getItemId return fixed values.
 */
package com.solvenix.dogefut18.dogemaster;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.sbc.SBCRequirement;
import com.solvenix.dogefut18.sbc.SquadBuilderChallange;
import com.solvenix.dogefut18.squadbuilder.SquadBuilderFragment;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.Arrays;
import java.util.List;

public class TournamentAdapter extends BaseAdapter {

    private List<ActiveTournament> items;
    private MainActivity mainActivity;
    private LayoutInflater inflater;

    public TournamentAdapter(List<ActiveTournament> items, MainActivity mainActivity, LayoutInflater inflater) {
        this.items = items;
        this.mainActivity = mainActivity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // getCount reads items.size(), so items must be non-null whenever the grid asks for rows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewGroup itemView;
        // A recycled view is reused as it is, so each image, text, visibility and listener below
        // is set again on every call.
        if (convertView == null) {
            itemView = (ViewGroup) inflater.inflate(R.layout.tournament_elem_layout, parent, false);
        } else {
            itemView = (ViewGroup) convertView;
        }

        final ActiveTournament activeTournament = items.get(position);
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        ImageView tournamentImage = itemView.findViewById(R.id.tournament_image);
        tournamentImage.setImageDrawable(activityUtils.getPngImageFromAsset("tournaments", activeTournament.cardImg));

        TextView tournamentName = itemView.findViewById(R.id.tournament_name);
        tournamentName.setText(activeTournament.name);

        String stateText = null;
        TextView stateTextView = itemView.findViewById(R.id.status_text);

        // WAIT_FOR_PLAYERS and the three WATCHED states each map to a round label; READY_TO_ADD
        // and any other status, FINISHED included, show the add-your-team label.
        switch(activeTournament.status){
            case WAIT_FOR_PLAYERS:
                stateText = mainActivity.getString(R.string.final_1_8);
                break;
            case WATCHED1:
                stateText = mainActivity.getString(R.string.quarterfinal);
                break;
            case WATCHED2:
                stateText = mainActivity.getString(R.string.semi_final);
                break;
            case WATCHED3:
                stateText = mainActivity.getString(R.string.final_final);
                break;
            case READY_TO_ADD:
                stateText = mainActivity.getString(R.string.add_your_team);
                break;
            default:
                stateText = mainActivity.getString(R.string.add_your_team);
                break;
        }

        stateTextView.setText(stateText);

        View requirementsButton = itemView.findViewById(R.id.requirements_button);

        requirementsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The challenge is built at click time from the tournament captured for this row;
                // the dialog gets null as its first argument.
                SquadBuilderChallange sbc = activeTournamentToSBC(activeTournament);
                SquadBuilderFragment.showKnockoutRequirementsDialog(null, mainActivity, sbc);
            }
        });

        // Recycled item views may still show the other button, so only one stays visible
        if(activeTournament.status == TournamentStatus.READY_TO_ADD || activeTournament.status == TournamentStatus.FINISHED) {
            itemView.findViewById(R.id.show_button).setVisibility(View.GONE);
            View addButton = itemView.findViewById(R.id.add_team_button);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SquadBuilderChallange sbc = activeTournamentToSBC(activeTournament);
                    mainActivity.gotoSquadBuilder(sbc);
                }
            });
        } else {
            itemView.findViewById(R.id.add_team_button).setVisibility(View.GONE);
            TextView showButton = itemView.findViewById(R.id.show_button);
            showButton.setVisibility(View.VISIBLE);
            showButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The DAO's current tournament is set from the row's num and room before the
                    // tournament screen is opened.
                    mainActivity.firebaseTournamentDao.setCurrentTournament(activeTournament.num, activeTournament.room);
                    mainActivity.gotoTournament();
                }
            });
        }

        return itemView;
    }

    @NonNull
    private SquadBuilderChallange activeTournamentToSBC(ActiveTournament activeTournament) {
        SquadBuilderChallange sbc = new SquadBuilderChallange();
        sbc.formation = null;
        sbc.rewardPlayerId = null;
        // Arrays.asList gives a fixed-size list, so nothing can be added to or removed from
        // requirements later.
        sbc.requirements = Arrays.asList(new SBCRequirement[]{activeTournament.requirement});
        sbc.code = "t" + activeTournament.num;
        sbc.tournamentCardImg = activeTournament.cardImg;
        sbc.allowedCards = activeTournament.allowedCards;
        sbc.tournamentNum = activeTournament.num;
        sbc.tournamentName = activeTournament.name;
        return sbc;
    }
}
