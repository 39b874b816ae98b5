/*
 * Plays one round. onViewCreated builds a 5x5 grid of buttons, each calling reveal with its index,
 * and then calls startRound. startRound reads and checks the stake and bomb count from
 * MainActivity, places the bombs, and debits the stake. reveal and cashOut share safeFound and
 * roundOver, and endRound sets roundOver so every later tap or cash out is ignored. calcWin turns
 * stake, bomb count and safe fields found into the payout that refreshInfo shows and cashOut
 * credits.
 */
package com.solvenix.dogefut18.minesweeper;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Minesweeper round on a 5x5 field with MainActivity.howManyBombs bombs. The stake is taken when
 * the round starts, so leaving mid-round forfeits it. Each safe field raises the payout by the
 * odds of having found it: after k safe fields the payout is stake * prod(i < k) (25 - i) / (25 -
 * bombs - i). Cash out pays it; a bomb ends the round with nothing.
 */
public class MinesweeperFragment extends Fragment {

    static final int SIZE = 5;
    static final int FIELDS_COUNT = SIZE * SIZE;

    private MainActivity mainActivity;
    private ViewGroup mainView;
    private TextView infoView;
    private Button cashOutButton;
    private final Button[] fieldButtons = new Button[FIELDS_COUNT];

    /**
     * True marks a bomb. It is written only in startRound, once per fragment.
     */
    final boolean[] bombs = new boolean[FIELDS_COUNT];
    private final boolean[] revealed = new boolean[FIELDS_COUNT];
    private int stake;
    private int bombsCount;
    /**
     * Number of safe fields revealed. It drives calcWin, the automatic cash out when none are
     * left, and whether cash out is enabled.
     */
    private int safeFound;
    private boolean roundOver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.minesweeper_layout, container, false);
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        infoView = mainView.findViewById(R.id.minesweeper_info);
        cashOutButton = mainView.findViewById(R.id.minesweeper_cash_out);
        cashOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashOut();
            }
        });
        GridLayout grid = mainView.findViewById(R.id.minesweeper_grid);
        grid.setColumnCount(SIZE);
        // The columns share the screen's width; a Button's own minimum width would push the last off it.
        int fieldWidth = (getResources().getDisplayMetrics().widthPixels - mainView.getPaddingLeft() - mainView.getPaddingRight()) / SIZE;
        for (int i = 0; i < FIELDS_COUNT; i++) {
            final int index = i;
            Button button = new Button(mainActivity);
            // TextView's own minimum width and View's minimum width are both zeroed; otherwise the
            // fixed field width could be overridden.
            button.setMinWidth(0);
            button.setMinimumWidth(0);
            button.setText("?");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reveal(index);
                }
            });
            fieldButtons[i] = button;
            grid.addView(button, fieldWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        startRound();
    }

    private void startRound() {
        stake = mainActivity.minesweeperStake;
        bombsCount = mainActivity.howManyBombs;
        // Checked again here because this screen reads the values directly. If anything is out of
        // range, for example a balance now below the stake, the player goes back to the bet screen
        // and nothing is charged.
        if (stake <= 0 || stake > mainActivity.getCoins()
                || bombsCount < 1 || bombsCount >= FIELDS_COUNT) {
            mainActivity.gotoMinesweeperBet();
            return;
        }
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < FIELDS_COUNT; i++) {
            positions.add(i);
        }
        // Shuffling all 25 indices and taking the first bombsCount gives distinct bomb positions,
        // each layout equally likely.
        Collections.shuffle(positions, mainActivity.rand);
        for (int i = 0; i < bombsCount; i++) {
            bombs[positions.get(i)] = true;
        }
        // The stake is debited only after validation and bomb placement, so an early return never
        // charges the player.
        mainActivity.addCoinsWithStatistic(-stake);
        mainActivity.updateCoinsMenuItem();
        refreshInfo();
    }

    /**
     * Payout after safeFound safe fields, in coins (rounded down).
     */
    static long calcWin(int stake, int bombsCount, int safeFound) {
        // Multiplies the inverse odds of each safe pick. For example, with 3 bombs and 2 safe
        // fields the multiplier is 25/22 * 24/21 = 600/462 ≈ 1.2987, so a stake of 100 pays 129.
        // With 0 safe fields the multiplier is 1.
        double multiplier = 1;
        for (int i = 0; i < safeFound; i++) {
            multiplier *= (double) (FIELDS_COUNT - i) / (FIELDS_COUNT - bombsCount - i);
        }
        // Once all safe fields are found, the multiplier equals the binomial coefficient C(25,
        // bombs). For 12 bombs that is 5,200,300, so the long result can exceed the int range.
        return (long) Math.floor(stake * multiplier);
    }

    private void reveal(int index) {
        // Ignores taps after the round has ended and taps on fields already revealed.
        if (roundOver || revealed[index]) {
            return;
        }
        revealed[index] = true;
        if (bombs[index]) {
            fieldButtons[index].setBackgroundColor(Color.RED);
            endRound();
            infoView.setText(R.string.minesweeper_lost);
        } else {
            safeFound++;
            fieldButtons[index].setText("");
            fieldButtons[index].setBackgroundColor(Color.GREEN);
            // Finding the last safe field cashes out at once, since no safe field is left to
            // reveal.
            if (safeFound == FIELDS_COUNT - bombsCount) {
                cashOut();
            } else {
                refreshInfo();
            }
        }
    }

    private void cashOut() {
        // There is no payout before the first safe field; that would only return the stake. The
        // button is disabled then as well.
        if (roundOver || safeFound == 0) {
            return;
        }
        // Clamped to Integer.MAX_VALUE because the coin credit takes an int. For example, 12 bombs
        // fully cleared with a stake of 1000 gives 5,200,300,000.
        long win = Math.min(calcWin(stake, bombsCount, safeFound), Integer.MAX_VALUE);
        mainActivity.addCoinsWithStatistic((int) win);
        mainActivity.updateCoinsMenuItem();
        endRound();
        infoView.setText(mainActivity.getString(R.string.you_have_recived, ActivityUtils.formatPrice(win)));
    }

    /**
     * Ends the round by marking every bomb with X and disabling cash out. The callers set the
     * final message afterwards.
     */
    private void endRound() {
        roundOver = true;
        cashOutButton.setEnabled(false);
        for (int i = 0; i < FIELDS_COUNT; i++) {
            if (bombs[i]) {
                fieldButtons[i].setText("X");
            }
        }
    }

    private void refreshInfo() {
        infoView.setText(mainActivity.getString(R.string.minesweeper_info,
                ActivityUtils.formatPrice(stake), bombsCount,
                ActivityUtils.formatPrice(calcWin(stake, bombsCount, safeFound))));
        // Cash out is enabled only after the first safe field.
        cashOutButton.setEnabled(safeFound > 0);
    }
}
