/*
 * Shows an eleven-place squad of card ids on a formation, either read-only or as an editable
 * draft. init must run before the view is created. When an editable squad is missing or empty, or
 * has no formation, showDraw draws a random formation and an all-empty squad and resets the draft
 * state in StateService. drawSquad inflates the formation and hands the cards to
 * SquadBuilderHelper. A tap on an empty place (card id 0) opens a dialog of random cards for that
 * position, and the chosen id is saved before the squad is redrawn. Once no place is 0, the play
 * button starts a draft match simulation with a copy of the squad.
 */
package com.solvenix.dogefut18.squadbuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.match.MatchSquad;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A squad of card ids (not inventory ids) on a formation. Read-only it shows a given team, such as
 * the team of the week; otherwise it is the draft: a random formation, and for each place one of
 * several random cards of that position, then the draft plays its matches.
 */
public class DraftFragment extends Fragment {

    /**
     * Most cards one place offers. There are fewer when the position has fewer unused cards.
     */
    private static final int CHOICES = 5;

    private boolean readOnly;
    /**
     * Eleven card ids in slot order; 0 marks an empty place.
     */
    private List<Integer> cards;
    private String formationName;

    private ViewGroup mainView;
    private LayoutInflater inflater;
    private AppManager appManager;
    private MainActivity mainActivity;
    private SquadBuilderHelper squadBuilderHelper;
    private SquadBuilder squadBuilder;
    private ViewGroup formationView;

    public void init(boolean readOnly, List<Integer> cards, String formationName) {
        this.readOnly = readOnly;
        // Copied so later picks do not change the caller's list. A null list stays null, which
        // makes showDraw start a new draft unless the fragment is read-only.
        this.cards = cards == null ? null : new ArrayList<>(cards);
        this.formationName = formationName;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.draft_layout, container, false);
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        StateService stateService = appManager.getStateService();
        if (!readOnly && (cards == null || cards.isEmpty() || formationName == null)) {
            // A new draft: the formation is drawn, every place starts empty, no wins yet.
            List<String> names = new ArrayList<>();
            // Only formations present in both the layout map and the formation DAO can be drawn.
            for (String name : SquadBuilderHelper.getFormationMap().keySet()) {
                if (appManager.getFormationDao().get(name) != null) {
                    names.add(name);
                }
            }
            formationName = names.get(mainActivity.rand.nextInt(names.size()));
            // 0 is the empty marker. It hides the play button and lets a tap on that place open
            // the choices.
            cards = new ArrayList<>(Collections.nCopies(11, 0));
            // The new formation, the empty squad and zero wins are stored at once, so the draft
            // state starts fresh.
            stateService.setDraftSquadFormation(formationName);
            stateService.setDraftSquad(cards);
            stateService.setDraftWins(0);
        }
        ((TextView) mainView.findViewById(R.id.draft_title)).setText(readOnly ? R.string.team_of_the_week : R.string.draft);

        View playButton = mainView.findViewById(R.id.play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });

        // The helper is rebuilt on each showDraw, and drawSquad uses it for the formation layout.
        squadBuilderHelper = new SquadBuilderHelper(mainActivity, mainView, appManager, inflater, false);
        drawSquad();
    }

    /**
     * A fresh formation layout each time, so the position badges are not added twice.
     */
    private void drawSquad() {
        ViewGroup formationContainer = mainView.findViewById(R.id.formation_container);
        if (formationView != null) {
            formationContainer.removeView(formationView);
        }
        formationView = (ViewGroup) inflater.inflate(SquadBuilderHelper.getFormationMap().get(formationName).getLayoutId(), formationContainer, false);
        formationContainer.addView(formationView);
        // Play shows only in an editable draft with all eleven places filled.
        mainView.findViewById(R.id.play_button).setVisibility(!readOnly && !cards.contains(0) ? View.VISIBLE : View.GONE);
        // Runs after the new layout has been added, on the view's message queue. It is skipped if
        // the fragment is no longer added by then.
        formationView.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                squadBuilder = squadBuilderHelper.changeFormation(formationName, formationView, new SquadBuilderHelper.CardOnClickListener() {
                    @Override
                    public void cardClicked(int pos) {
                        // Only places 0-10 that are still empty open choices; a filled place
                        // cannot be changed.
                        if (!readOnly && pos < 11 && cards.get(pos) == 0) {
                            showChoices(pos);
                        }
                    }
                }, cards, true, true);
            }
        });
    }

    /**
     * Random cards of the place's position that are not in the squad yet.
     */
    private void showChoices(final int pos) {
        // The formation's position name for this place must exactly equal each card's position.
        String position = squadBuilder.getFormation().positionsNames.get(pos);
        List<Card> candidates = new ArrayList<>();
        for (Card card : appManager.getCardDao().getList()) {
            // Cards already in the squad are left out, so a picked card id cannot appear twice.
            if (position.equals(card.position) && !cards.contains(card.id)) {
                candidates.add(card);
            }
        }
        Collections.shuffle(candidates, mainActivity.rand);
        // Example: 23 matching cards give the first 5 after the shuffle, 3 matching cards give all
        // 3, and none gives an empty dialog.
        final List<Card> choices = candidates.subList(0, Math.min(CHOICES, candidates.size()));
        String[] labels = new String[choices.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = choices.get(i).name + " " + choices.get(i).overall;
        }
        new AlertDialog.Builder(mainActivity)
                .setTitle(position)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each pick is saved right away so the draft survives leaving the screen,
                        // and then the whole layout is rebuilt.
                        cards.set(pos, choices.get(which).id);
                        appManager.getStateService().setDraftSquad(cards);
                        drawSquad();
                    }
                }).show();
    }

    private void play() {
        MatchSquad matchSquad = new MatchSquad();
        // A copy, so the match does not share this fragment's list.
        matchSquad.players = new ArrayList<>(cards);
        matchSquad.formation = formationName;
        mainActivity.matchSquad = matchSquad;
        mainActivity.currentSimulationKind = MainActivity.SimulationKind.DRAFT;
        mainActivity.onClickSimulation(null);
    }

    @Override
    public void onStop() {
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
