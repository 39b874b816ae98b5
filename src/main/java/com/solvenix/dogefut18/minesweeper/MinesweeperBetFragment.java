/*
 * Edits two values kept on MainActivity, minesweeperStake and howManyBombs, and redraws both
 * through refresh after every change. Stake buttons add fixed amounts capped at STAKE_LIMIT, and
 * clear resets the stake to 0. Bomb buttons keep the count between 1 and FIELDS_COUNT - 1, that is
 * 1 to 24. Start checks the stake against zero and the current balance before gotoMineSweeper, and
 * MinesweeperFragment.startRound repeats these checks. Because the values live on the activity,
 * the round screen reads them from there, and they are still set when this screen is shown again.
 */
package com.solvenix.dogefut18.minesweeper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.R;

/**
 * Minesweeper bet screen: sets MainActivity.minesweeperStake and howManyBombs, then starts the
 * round. The stake must be positive and covered by the balance.
 */
public class MinesweeperBetFragment extends Fragment {

    /**
     * Upper bound for the stake. For example, at 195000 the +10000 button gives 200000, not
     * 205000.
     */
    static final int STAKE_LIMIT = 200000;

    private MainActivity mainActivity;
    private ViewGroup mainView;
    private TextView stakeView;
    private TextView bombsView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.minesweeper_bet_layout, container, false);
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stakeView = mainView.findViewById(R.id.minesweeper_stake);
        bombsView = mainView.findViewById(R.id.minesweeper_bombs);

        mainView.findViewById(R.id.minesweeper_add_10).setOnClickListener(createAddListener(10));
        mainView.findViewById(R.id.minesweeper_add_100).setOnClickListener(createAddListener(100));
        mainView.findViewById(R.id.minesweeper_add_1000).setOnClickListener(createAddListener(1000));
        mainView.findViewById(R.id.minesweeper_add_10000).setOnClickListener(createAddListener(10000));
        mainView.findViewById(R.id.minesweeper_add_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.minesweeperStake = 0;
                refresh();
            }
        });
        mainView.findViewById(R.id.minesweeper_bombs_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one bomb, since startRound sends the player back here when the count is
                // below 1.
                if (mainActivity.howManyBombs > 1) {
                    mainActivity.howManyBombs--;
                    refresh();
                }
            }
        });
        mainView.findViewById(R.id.minesweeper_bombs_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 24 bombs on 25 fields, so at least one safe field remains.
                if (mainActivity.howManyBombs < MinesweeperFragment.FIELDS_COUNT - 1) {
                    mainActivity.howManyBombs++;
                    refresh();
                }
            }
        });
        mainView.findViewById(R.id.minesweeper_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is checked here at start time, not when the stake was raised,
                // because the coins may have changed since then.
                if (mainActivity.minesweeperStake <= 0) {
                    Toast.makeText(mainActivity, R.string.minesweeper_no_stake, Toast.LENGTH_SHORT).show();
                } else if (mainActivity.minesweeperStake > mainActivity.getCoins()) {
                    Toast.makeText(mainActivity, R.string.not_enough_coins, Toast.LENGTH_SHORT).show();
                } else {
                    mainActivity.gotoMineSweeper();
                }
            }
        });
        refresh();
    }

    private View.OnClickListener createAddListener(final int value) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the sum, so repeated taps stop at STAKE_LIMIT.
                mainActivity.minesweeperStake = Math.min(mainActivity.minesweeperStake + value, STAKE_LIMIT);
                refresh();
            }
        };
    }

    private void refresh() {
        // Shows the stake formatted as a price and the bomb count as a plain number.
        stakeView.setText(ActivityUtils.formatPrice(mainActivity.minesweeperStake));
        bombsView.setText(String.valueOf(mainActivity.howManyBombs));
    }
}
