/*
 * Runs one scratch card of the current case. showDraw draws the cards, shuffles them over the four
 * fields and wires each field's click to scratch with that field's index. The first scratch adds
 * the card under the chosen field to the inventory, swaps every field's cover for its card, dims
 * the fields not chosen and plays a tada animation on the winning one. The scratched flag carries
 * the state between clicks, so later taps do nothing. showDraw runs only on a fresh creation, not
 * when saved state is passed in.
 */
package com.solvenix.dogefut18.scratches;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.cards.CardGridFiller;
import com.solvenix.dogefut18.cases.Case;
import com.solvenix.dogefut18.game.Card;
import com.solvenix.dogefut18.game.DrawCardService;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.Collections;
import java.util.List;

/**
 * Scratch card of the current case (MainActivity.getCase(), already paid for). Four covered
 * fields hide the cards of DrawCardService.generateScratch(): the player scratches one, wins that
 * card, and then the other fields are uncovered.
 */
public class ScratchesFragment extends Fragment {

    /**
     * Field views in display order. The field at index i shows cards.get(i), so the drawn list
     * needs at least as many cards as there are fields.
     */
    private static final int[] FIELD_IDS = {R.id.scratch1, R.id.scratch2, R.id.scratch3, R.id.scratch4};

    private MainActivity mainActivity;
    private AppManager appManager;
    private ViewGroup mainView;
    private TextView infoView;
    private List<Card> cards;
    /**
     * Set by the first scratch and not cleared anywhere here, so every later tap on any field
     * returns at once.
     */
    private boolean scratched;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.scratches_layout, container, false);
        // The application object supplies the shared AppManager. Its card DAO feeds the draw and
        // its card service stores the win.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved state means the fragment is being recreated, so no second set of cards is drawn.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        Case scratchCase = mainActivity.getCase();
        infoView = mainView.findViewById(R.id.scratch_info);
        ((TextView) mainView.findViewById(R.id.scratch_name)).setText(scratchCase.name);

        // The case and the full card list go to DrawCardService. The activity's shared Random
        // serves both the draw and the shuffle below.
        cards = new DrawCardService(mainActivity.rand, scratchCase, appManager.getCardDao().getList()).generateScratch();
        // The silver card is drawn last; shuffled so it can be under any field.
        Collections.shuffle(cards, mainActivity.rand);

        for (int i = 0; i < FIELD_IDS.length; i++) {
            // Copied to a final local so each anonymous listener captures its own field index
            // rather than the loop variable.
            final int index = i;
            mainView.findViewById(FIELD_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scratch(index);
                }
            });
        }
        infoView.setText(R.string.choose_scratch_field);
    }

    private void scratch(int index) {
        // Guards against a second win from a second tap.
        if (scratched) {
            return;
        }
        scratched = true;
        Card won = cards.get(index);
        // Only the chosen card goes to the inventory; the other three are only revealed.
        appManager.getCardService().addToInventory(won);

        for (int i = 0; i < FIELD_IDS.length; i++) {
            ViewGroup field = mainView.findViewById(FIELD_IDS[i]);
            // The cover views and background are removed so the card view built by CardGridFiller
            // fills the field, sized to the field's current width and height.
            field.removeAllViews();
            field.setBackgroundResource(0);
            CardGridFiller.showInView(appManager.getCardService(), this, field, cards.get(i),
                    field.getWidth(), field.getHeight());
            if (i != index) {
                // Fields not chosen are dimmed to 40% opacity; the winning field stays fully
                // opaque.
                field.setAlpha(0.4f);
            }
        }
        infoView.setText(mainActivity.getString(R.string.you_have_won_card, won.toString()));
        createTadaAnimatorSetAndStart(mainView.findViewById(FIELD_IDS[index]));
    }

    /**
     * A one-second "tada": shrink, grow with a shake, back to normal. Started here and returned so
     * that callers can also sequence it.
     */
    public static AnimatorSet createTadaAnimatorSetAndStart(View view) {
        // Keyframe fractions are parts of the one-second run. At 0.1 (100 ms) the view is at 90%
        // size, by 0.3 it is at 110% and stays there until 0.9, then it returns to 100% at the
        // end.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        // Between 0.1 and 0.9 the rotation swings between -3 and 3 degrees every fifth of the run,
        // and it ends level at 0.
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -3f), Keyframe.ofFloat(.3f, 3f),
                Keyframe.ofFloat(.5f, -3f), Keyframe.ofFloat(.7f, 3f), Keyframe.ofFloat(.9f, -3f),
                Keyframe.ofFloat(1f, 0f));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotation);
        animator.setDuration(1000);

        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.start();
        return set;
    }

    @Override
    public void onStop() {
        // Releases the layout's drawables when the screen stops.
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }
}
