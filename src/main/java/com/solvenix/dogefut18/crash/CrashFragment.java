/*
 * Runs one crash betting round at a time on screen, with multipliers in hundredths (100 is 1.00x).
 * Every bet change goes through crashUpdateBet, which clamps the bet to CRASH_LIMIT and to the
 * coin balance. A round draws its crash point from Crash up front. A Handler tick then raises now
 * by one hundredth until it passes that point, pays out once now reaches multiplier, and charges
 * the bet if there was no payout. crashState goes READY, ROLLING, ROLLED and back to READY, and
 * the cashout, wasCashout and stopClicked flags carry button presses into the next tick.
 */
package com.solvenix.dogefut18.crash;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

public class CrashFragment extends Fragment {

    /**
     * Whole-multiplier range that the seek bar spans; the preset cash-out buttons replace it.
     */
    private int seekBarFrom = 1;
    private int seekBarTo = 5;

    /**
     * Payout target for the current round, copied from autoCashOut at start and replaced by now on
     * a manual cash-out. The value 1 can never equal now, which starts at 100, so it means no
     * automatic cash-out, and doCrash treats it as a loss.
     */
    private int multiplier = 1;
    private int autoCashOut = 1;
    /**
     * Stake in coins. It is not taken from the balance at start; winCrash or doCrash settle it
     * when the round ends.
     */
    private int crashBet = 100;

    private Button cashOut1;
    private Button cashOut5;
    private Button cashOut10;
    private Button cashOut100;
    private Crash crash;
    private TextView crashAtView;
    private SeekBar seekBar;
    private TextView crashBetView;
    private TextView profitView;
    private TextView profitViewTxt;
    private Button cashOutButton;
    private Button startButton;
    private Button stopButtonWin;
    private Button stopButtonLost;

    /**
     * cashout asks the next tick to pay out at its multiplier, wasCashout records that the payout
     * happened, and stopClicked asks the animation to end early after a payout.
     */
    boolean cashout = false;
    boolean stopClicked = false;
    boolean wasCashout = false;
    private MainActivity mainActivity;
    private StateService stateService;
    private ViewGroup mainView;
    private ViewGroup container;

    Handler handler;

    private CrashState crashState = CrashState.READY;

    static final int CRASH_LIMIT = 200000;

    /**
     * Multiplier shown by the running animation, raised by one each tick.
     */
    private int now;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;

        mainView = (ViewGroup) inflater.inflate(R.layout.crash_layout, container, false);

        // The crash draws use the activity's Random instance.
        crash = new Crash(((MainActivity)getActivity()).rand);
        stateService = ((OpenPackApplication)container.getContext().getApplicationContext()).getAppManager().getStateService();
        mainActivity = (MainActivity)getActivity();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up and handlers attached only when there is no saved state; every
        // handler below relies on the fields that showDraw assigns.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        startButton = container.findViewById(R.id.button_start);

        cashOutButton = container.findViewById(R.id.button_cash_out);

        stopButtonWin = container.findViewById(R.id.button_stop_win);

        stopButtonLost = container.findViewById(R.id.button_stop_lost);

        crashBetView = container.findViewById(R.id.crash_bet);

        profitView = container.findViewById(R.id.crash_profit);

        profitViewTxt = container.findViewById(R.id.crash_profit_text);

        container.findViewById(R.id.crash_add_10).setOnClickListener(createOnCashAddButtonClickListener(10));
        container.findViewById(R.id.crash_add_100).setOnClickListener(createOnCashAddButtonClickListener(100));
        container.findViewById(R.id.crash_add_1000).setOnClickListener(createOnCashAddButtonClickListener(1000));
        container.findViewById(R.id.crash_add_10000).setOnClickListener(createOnCashAddButtonClickListener(10000));


        container.findViewById(R.id.crash_add_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crashClear();
            }
        });

        container.findViewById(R.id.crash_add_max).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crashMax();
            }
        });

        container.findViewById(R.id.crash_add_x2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crashx2();
            }
        });
        container.findViewById(R.id.crash_add_1on2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crash1on2();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCrash();
            }
        });
        cashOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashOutOrStop();
            }
        });
        stopButtonWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashOutOrStop();
            }
        });
        stopButtonLost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashOutOrStop();
            }
        });




        crashAtView = container.findViewById(R.id.crash_at_view);

        seekBar = container.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is scaled as if its range were 0 to 10000. With from 1 and to 5,
                // progress 5000 gives (4 / 10000 * 5000 + 1) * 100 = 300, which is 3.00x.
                int value = (int)(((seekBarTo - seekBarFrom) / 10000.0f * progress + seekBarFrom) * 100);
                // A 1.00x target would equal the starting now and pay out 0 at once, so it is
                // raised to 1.01x.
                if (value == 100) {
                    value = 101;
                }
                setAutoCashOut(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        crashUpdateBet();

        cashOut1 = container.findViewById(R.id.cash_out_1);
        cashOut5 = container.findViewById(R.id.cash_out_5);
        cashOut10 = container.findViewById(R.id.cash_out_10);
        cashOut100 = container.findViewById(R.id.cash_out_100);

        cashOut1.setOnClickListener(createOnCashOutButtonClickListener(1,5));
        cashOut5.setOnClickListener(createOnCashOutButtonClickListener(5,10));
        cashOut10.setOnClickListener(createOnCashOutButtonClickListener(10,100));
        cashOut100.setOnClickListener(createOnCashOutButtonClickListener(100,10000));

    }

    private void startCrash() {
        // The bet is only compared with the balance here; no coins move until the round ends.
        if (crashBet > stateService.getCoins()) {
            Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
            return;
        }

        // A start press during a running round is ignored, so only one animation runs at a time.
        if (crashState != CrashState.ROLLING) {


            mainActivity.keepScreenOn();

            stopButtonWin.setText(R.string.stop);
            stopButtonLost.setText(R.string.stop);
            cashOutButton.setVisibility(View.VISIBLE);
            stopButtonLost.setVisibility(View.GONE);
            stopButtonWin.setVisibility(View.GONE);

            crashState = CrashState.ROLLING;

            container.findViewById(R.id.crash_draw_layout).setVisibility(View.VISIBLE);
            container.findViewById(R.id.crash_bet_layout).setVisibility(View.GONE);
            ((TextView)container.findViewById(R.id.crash_bet_draw)).setText(String.valueOf(crashBet));
            ((TextView)container.findViewById(R.id.crash_autocrash_draw)).setText(getCrashAtStr(autoCashOut));

            wasCashout = false;
            stopClicked = false;
            cashout = false;
            // Flags from the previous round are cleared before the new round's target is set.
            multiplier = autoCashOut;

            cashOutButton.setText(R.string.cash_out);

            profitView.setText("-");
            setProfitColor(Color.BLACK);
            // The crash point is fixed before the animation starts, and button presses cannot
            // change it.
            int crashed = crash.nextCrash();
            animateCrash(crashed);
        }
    }

    private void setAutoCashOut(int value) {
        // This repeats the 100 to 101 bump for callers other than the seek bar, such as the preset
        // "1" button, which passes 100.
        autoCashOut = value == 100 ? 101 : value;
        String autoCashOutStr = getCrashAtStr(autoCashOut);
        ((TextView)container.findViewById(R.id.cash_out)).setText(autoCashOutStr);
    }

    private View.OnClickListener createOnCashAddButtonClickListener(final int bet) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashAddBet(bet);
            }
        };
    }

    /**
     * Posts a runnable that reposts itself with a delay from getTimeDelay. Each tick first shows
     * now, then checks for a payout, and only then moves on. Because now counts up from 100 one
     * step at a time, it equals multiplier on at most one tick, so winCrash runs at most once per
     * round.
     */
    private void animateCrash(final int crashed) {
        now = 100;
        crashAtView.setTextColor(Color.BLACK);
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                String nowStr = getCrashAtStr(now);
                // The test is >=, so the crash value itself is still shown as a live multiplier;
                // the crash happens on the first tick after now passes it.
                if (crashed >= now) {
                    crashAtView.setText(nowStr);
                    // Until a payout, the button shows the total that cashing out would return,
                    // which is profit plus bet: bet 100 at now 150 shows "@150 SC".
                    if (!wasCashout) {
                        long currentWin = calcCurrentWin(now);
                        cashOutButton.setText(getString(R.string.cash_out) + " \n @" + (currentWin + crashBet) + " SC");
                    }
                    //cash out clicked
                    if (cashout) {
                        multiplier = now;
                    }

                    // A manual cash-out sets multiplier to now just above, so this test also
                    // catches it on the same tick.
                    if (now == multiplier) {
                        wasCashout = true;
                        cashout = false;
                        winCrash();

                    }

                    // stopClicked can only be set after a payout, so ending here shows the drawn
                    // crash point without charging the bet.
                    if (stopClicked) {
                        doCrash(crashed);
                    } else {

                        // The tick is posted before now is increased, but it runs later and reads
                        // the new value.
                        handler.postDelayed(this, getTimeDelay(now));
                        now++;
                    }
                } else {
                    // now has passed the crash point. Nothing is reposted, which ends the
                    // animation.
                    doCrash(crashed);
                }
            }
        });
    }

    /**
     * Runs at every round end, both on a crash and on a stop after a payout, but charges the bet
     * only when no payout happened.
     */
    private void doCrash(int crashed) {
        String crashedStr = getCrashAtStr(crashed);
        crashAtView.setTextColor(Color.RED);
        crashAtView.setText(getString(R.string.crashed) + " @ " + crashedStr);
        setCrashStateRolled();
        // The bet is lost when the target lay above the crash point or no target was set. After a
        // payout multiplier is at most the crash point, so this branch is skipped.
        if (crashed < multiplier || multiplier == 1) {
            addCashCoins(crashBet, -crashBet);
            profitView.setText("-");
            setProfitColor(Color.RED);
            showOKButton(false);
            stateService.increasePlayedCrash();
        }
    }

    /**
     * Counts the round and adds only the profit to the balance, since the bet was never taken: bet
     * 100 at 2.50x adds 150.
     */
    private void winCrash() {
        stateService.increasePlayedCrash();
        long win = calcCurrentWin(multiplier);
        profitView.setText(String.valueOf(win) + " SC");
        setProfitColor(Color.GREEN);
        addCashCoins(crashBet, win);
        showOKButton(true);
    }

    /**
     * Swaps the cash-out button for a stop button coloured by the outcome. It acts as stop while
     * rolling and as OK after setCrashStateRolled.
     */
    private void showOKButton(boolean win) {
        cashOutButton.setVisibility(View.GONE);
        stopButtonWin.setVisibility(win ? View.VISIBLE : View.GONE);
        stopButtonLost.setVisibility(!win ? View.VISIBLE : View.GONE);
    }



    /**
     * Profit in coins. It is a long because bet times multiplier can exceed int (200000 *
     * 1000000). Bet 100 at 150 gives 50, and bet 100 at 1.00x or a zero bet gives 0.
     */
    private long calcCurrentWin(int now) {
        return ((long)crashBet * now) / 100 - crashBet;
    }

    /**
     * Delay in milliseconds before the next tick, falling from 80 at 1.00x by 1 per 7 hundredths:
     * 240 gives 60. From 660 on the formula drops below 1 and is held at 1.
     */
    private int getTimeDelay(int now) {
        if (now > 2000) {
            return 1;
        }
        int delay = 80 - ((now - 100) / 7);
        return delay < 1 ? 1 : delay;
    }

    /**
     * The value 1 is the no-target value and shows as "-". Other values split into whole and
     * hundredths: 105 gives "1.05x" and 1234 gives "12.34x".
     */
    private String getCrashAtStr(int hundredths) {
        if (hundredths == 1) {
            return "-";
        }

        int whole = hundredths / 100;
        int fraction = hundredths % 100;

        String fractionStr = fraction<10 ? "0"+fraction : String.valueOf(fraction);

        return whole + "." + fractionStr + "x";
    }



    /**
     * A preset sets the target to from whole multipliers, disables only the pressed button and
     * makes the seek bar span from to to.
     */
    private View.OnClickListener createOnCashOutButtonClickListener(final int from, final int to) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAutoCashOut(from*100);
                cashOut1.setEnabled(view != cashOut1);
                cashOut5.setEnabled(view != cashOut5);
                cashOut10.setEnabled(view != cashOut10);
                cashOut100.setEnabled(view != cashOut100);

                seekBarFrom = from;
                seekBarTo = to;
                // If the progress changes, the seek bar handler runs and produces the same value
                // as setAutoCashOut above, because progress 0 maps to from.
                seekBar.setProgress(0);
            }
        };
    }

    private enum CrashState {
        READY,
        ROLLING,
        ROLLED
    }

    public void setCrashStateRolled() {
        stopButtonWin.setText("OK");
        stopButtonLost.setText("OK");
        crashState = CrashState.ROLLED;
    }

    /**
     * While rolling, the first press asks for a cash-out and a press after the payout asks for a
     * stop. After the round it returns to the bet screen. In READY only the screen flag changes.
     */
    public void cashOutOrStop() {
        if (crashState == CrashState.ROLLING) {
            if (!wasCashout) {
                cashout = true;
            } else {
                stopClicked = true;
            }
        } else if (crashState == CrashState.ROLLED) {
            crashState = CrashState.READY;

            container.findViewById(R.id.crash_draw_layout).setVisibility(View.GONE);
            container.findViewById(R.id.crash_bet_layout).setVisibility(View.VISIBLE);

        }

        // This runs for every press, including a cash-out request in the middle of a round.
        mainActivity.stopKeepingScreenOn();
    }

    private void setProfitColor(int color) {
        profitView.setTextColor(color);
        profitViewTxt.setTextColor(color);
    }

    public void cashAddBet(int bet) {
        crashBet += bet;
        crashUpdateBet();
    }

    /**
     * Clamps first to CRASH_LIMIT and then to the balance, with a toast for each: with 5000 coins,
     * doubling a bet of 4000 gives 8000, which becomes 5000. A negative balance gives 0.
     */
    private void crashUpdateBet() {

        if (crashBet > CRASH_LIMIT) {
            Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.limit) + " " + CRASH_LIMIT, Toast.LENGTH_SHORT).show();
            crashBet = CRASH_LIMIT;
        }

        if (crashBet > stateService.getCoins()) {
            Toast.makeText(mainActivity.getApplicationContext(), getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
            // This cast fits in an int because the branch runs only when the balance is below a
            // bet of at most CRASH_LIMIT.
            crashBet = (int)stateService.getCoins();
            if (crashBet < 0) {
                crashBet = 0;
            }
        }



        crashBetView.setText(String.valueOf(crashBet));
    }


    public void crashClear() {
        crashBet = 0;
        crashUpdateBet();
    }

    /**
     * The cast happens only when coins are at most CRASH_LIMIT, so it fits in an int.
     */
    public void crashMax() {
        long coins = stateService.getCoins();
        if (coins > CRASH_LIMIT) {
            crashBet = CRASH_LIMIT;
        } else {
            crashBet = (int)coins;
        }
        if (crashBet < 0) {
            crashBet = 0;
        }
        crashUpdateBet();
    }

    public void crash1on2() {
        // Integer division rounds down, so a bet of 1 becomes 0.
        crashBet /= 2;
        crashUpdateBet();
    }

    public void crashx2() {
        // The bet is at most CRASH_LIMIT before doubling, so the product fits in an int before
        // crashUpdateBet clamps it.
        crashBet *= 2;
        crashUpdateBet();
    }

    /**
     * The bet is logged as a stake whenever it is positive. A positive win is logged as the full
     * return, win + bet. The balance then changes by win alone, which is the profit on a payout
     * and -bet on a loss. A payout at exactly 1.00x has win 0, so nothing is logged as a win and
     * the balance stays the same.
     */
    public void addCashCoins(long bet, long win) {
        if (bet > 0)
            stateService.addCrashBetCoins(bet);

        if (win > 0)
            stateService.addCrashWinCoins(win + bet);

        stateService.addCoins(win);
        mainActivity.updateCoinsMenuItem();
    }

    @Override
    public void onStop() {
        // Removing every pending tick stops the self-reposting runnable from animateCrash.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        ActivityUtils.unbindDrawables(mainView);
        mainActivity.stopKeepingScreenOn();
        super.onStop();
    }
}
