/*
 * Screen for a coin-flip game where the player sets a stake, places it on one of two sides, and
 * rolls. State moves from READY to ROLLING to ROLLED and back to READY, and startDrawFlipcoin
 * gates each step. draw() settles coins through StateService at once, plays the animation from
 * CoinAnimationGenerator, and lets the animation's finish callback show the result, count the
 * label towards the payout and set ROLLED. show() must run first, on the first layout pass,
 * because it sets up the coin view and the generator that draw() uses, while the stake methods
 * clamp flipcoinBet to FLIPCOIN_LIMIT and the coin balance.
 */
package com.solvenix.dogefut18.flipcoin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut18.app.AppManager;
import com.solvenix.dogefut18.app.MainActivity;
import com.solvenix.dogefut18.app.StateService;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

public class FlipCoinFragment extends Fragment {

    private AppManager appManager;
    private StateService stateService;

    /**
     * Reused for every roll; draw() and its callback read the latest result from its getters.
     */
    private FlipCoin flipCoin = new FlipCoin();

    private MainActivity mainActivity;
    private ViewGroup container;
    private ViewGroup mainView;

    /**
     * Kept so onStop can stop an animation that is still running.
     */
    private CustomAnimationDrawable coinAnimation;

    private ImageView coinImage;
    private Drawable heads, tails, edge, background;
    private CoinAnimationGenerator animationGenerator;
    /**
     * The stake that the next side choice places. It starts at 100 and is clamped only when
     * flipcoinUpdateBet runs.
     */
    private int flipcoinBet = 100;

    static final int FLIPCOIN_LIMIT = 200000;
    /**
     * At most one of catBet and dogeBet is nonzero. draw() passes dogeBet as betOnZero.
     */
    private int catBet = 0;
    private int dogeBet = 0;


    private enum FlipCoinState {
        READY,
        ROLLING,
        ROLLED,
    }

    private FlipCoinState flipcoinState = FlipCoinState.READY;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        mainView = (ViewGroup) inflater.inflate(R.layout.flipcoin_layout, container, false);
        // This cast needs the application context to be an OpenPackApplication.
        appManager = ((OpenPackApplication)container.getContext().getApplicationContext()).getAppManager();
        stateService = appManager.getStateService();
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the fragment is recreated with saved state, show() is not scheduled here, so the
        // generator and the coin view stay unset.
        if(savedInstanceState==null) {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener ( new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so that show() runs once, after the views
                    // have been laid out.
                    ActivityUtils.removeGlobalLayoutListener(mainView,this);
                    FlipCoinFragment.this.show();
                }
            });
        }
    }

    public void show() {
        // Looked up in container rather than mainView, so the inflated layout must already be
        // attached to it.
        coinImage = container.findViewById(R.id.coin_image_view);
        heads = getResources().getDrawable(R.drawable.heads);
        tails = getResources().getDrawable(R.drawable.tails);
        edge = getResources().getDrawable(R.drawable.edge);
        background = getResources().getDrawable(R.drawable.background);

        animationGenerator = new CoinAnimationGenerator(heads, tails, edge,background);
    }

    public void draw() {
        // dogeBet is side zero, which wins on an even round count, so a doge win is the run that
        // ends on heads.
        flipCoin.go(dogeBet,catBet);

        // The balance is settled before the animation plays; the result is only revealed to the
        // player later.
        addFlipcoinCoins(flipCoin.getBet(),flipCoin.getValueWinNetto());
        mainActivity.getStateService().increasePlayedFlipcoin();

        coinAnimation = animationGenerator.generateCoinAnimation(flipCoin);
        coinImage.setBackgroundDrawable(coinAnimation);
        coinAnimation.start();

        // The callback is registered after start(); the shortest run is 17 frames of 40 ms.
        coinAnimation.setAnimationCallback(new CustomAnimationDrawable.AnimationCallback() {
            @Override
            public void onAnimationFinish() {
                final TextView textView;
                int endPoint=0;
                if(dogeBet>0)
                    textView = mainActivity.findViewById(R.id.dogeBet);
                else    textView = mainActivity.findViewById(R.id.catBet);
                // If the label is gone, the callback stops here and the state is never moved to
                // ROLLED.
                if(textView==null)  return;
                if(flipCoin.getValueWinNetto() >0) {
                    textView.setText("+"+flipCoin.getValueWinNetto());
                    endPoint = flipCoin.getValueWinBrutto();
                    textView.setTextColor(mainActivity.getResources().getColor(R.color.rouletteGreen));
                } else {
                    textView.setText("-"+flipCoin.getBet());
                    endPoint = -flipCoin.getBet();
                    textView.setTextColor(mainActivity.getResources().getColor(R.color.rouletteRed));
                }

                // Counts the label from the stake to the outcome over one second; a 100 stake runs
                // from 100 to 200 on a win, or from 100 to -100 on a loss.
                ValueAnimator va = new ValueAnimator();
                va.setObjectValues(flipCoin.getBet(), endPoint);
                va.setDuration(1000);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        textView.setText(""+(int)animation.getAnimatedValue());

                    }
                });
                va.start();
                // The menu refresh and the move to ROLLED wait until the count ends, so the OK
                // button appears only after the result is fully shown.
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mainActivity.updateCoinsMenuItem();
                        setFlipCoinStateRolled();

                    }
                });
            }
        });

    }


    /**
     * Turns the stake and roll controls on or off. setFlipCoinStateRolled turns only the roll
     * button back on, so the others stay off until setFlipcoinStateRoll runs.
     */
    public void enableChooseSideButtons(boolean enabled) {
        container.findViewById(R.id.flipcoin_add_10).setEnabled(enabled);
        container.findViewById(R.id.flipcoin_add_100).setEnabled(enabled);
        container.findViewById(R.id.flipcoin_add_1000).setEnabled(enabled);
        container.findViewById(R.id.flipcoin_add_10000).setEnabled(enabled);
        container.findViewById(R.id.flipcoin_add_clear).setEnabled(enabled);
        container.findViewById(R.id.flipcoin_add_last).setEnabled(enabled);
        container.findViewById(R.id.flipcoin_add_x2).setEnabled(enabled);
        container.findViewById(R.id.flipcoin_add_1on2).setEnabled(enabled);
        container.findViewById(R.id.roll_button).setEnabled(enabled);

    }

    public void setFlipCoinStateRolled() {
        final Button rollButton = container.findViewById(R.id.roll_button);
        if (rollButton != null){
            rollButton.setText("OK");
            rollButton.setEnabled(true);
        }
        flipcoinState = FlipCoinState.ROLLED;
    }
    public void setFlipcoinStateRoll() {
        final Button rollButton = container.findViewById(R.id.roll_button);
        enableChooseSideButtons(true);
        // Resets both bets to zero without animation, which also puts the black text back in place
        // of the red or green result colour.
        updateBets(0,0,false);
        flipcoinState = FlipCoinState.READY;
        rollButton.setText(R.string.roll);
    }

    public void startDrawFlipcoin() {
        // A press while ROLLED only resets to READY; the next press starts a new roll.
        if(flipcoinState == FlipCoinState.ROLLING) return;

        if (flipcoinState == FlipCoinState.ROLLED) {
            setFlipcoinStateRoll();
            return;
        } else if(dogeBet==0 && catBet==0) {
            Toast.makeText(mainActivity.getApplicationContext(),R.string.choose_side, Toast.LENGTH_SHORT).show();
            return;
        }

        flipcoinState = FlipCoinState.ROLLING;
        final Button rollButton = container.findViewById(R.id.roll_button);
        rollButton.setText(R.string.wait);

        enableChooseSideButtons(false);

        draw();
    }

    public void flipcoinAddBet(int amount) {
        flipcoinBet += amount;
        flipcoinUpdateBet();
    }

    private void flipcoinUpdateBet(){
        if(flipcoinBet >FLIPCOIN_LIMIT){
            Toast.makeText(mainActivity.getApplicationContext(),
                    getString(R.string.limit)+" "+ FLIPCOIN_LIMIT, Toast.LENGTH_SHORT).show();
            flipcoinBet = FLIPCOIN_LIMIT;
        }
        // After the limit check flipcoinBet is at most 200000, so a smaller balance that passes
        // this test fits in an int, and a negative balance leaves 0. Example: 150000 doubled to
        // 300000 is cut to 200000, then to 50000 if that is the balance.
        if(flipcoinBet >stateService.getCoins()){
            Toast.makeText(mainActivity.getApplicationContext(),
                    getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
            flipcoinBet = (int) stateService.getCoins();
            if(flipcoinBet <0){
                flipcoinBet = 0;
            }
        }
        TextView flipbetTextView = container.findViewById(R.id.flipcoin_bet);
        flipbetTextView.setText(String.valueOf(flipcoinBet));
    }

    public void flipcoinClear() {
        flipcoinBet = 0;
        flipcoinUpdateBet();
    }

    public void flipcoinMax() {
        // The balance is a long; checking it against the limit before the cast keeps the value in
        // int range.
        long coins = stateService.getCoins();
        if(coins >FLIPCOIN_LIMIT){
            flipcoinBet = FLIPCOIN_LIMIT;
        } else
            flipcoinBet = (int) coins;
        if(flipcoinBet <0)
            flipcoinBet = 0;
        flipcoinUpdateBet();
    }

    public void flipcoin1on2() {
        // Integer halving rounds down, so 1 becomes 0 and 101 becomes 50.
        flipcoinBet = flipcoinBet/2;
        flipcoinUpdateBet();
    }

    public void flipcoinx2() {
        flipcoinBet = flipcoinBet *2;
        flipcoinUpdateBet();
    }

    public void flipcoinBetDoge() {
        if(flipcoinState == FlipCoinState.READY) {
            flipcoinUpdateBet();
            // Setting the other side to 0 keeps only one bet nonzero.
            updateBets(flipcoinBet, 0, true);
        }
    }

    public void flipcoinBetCat() {
        if(flipcoinState == FlipCoinState.READY) {
            flipcoinUpdateBet();
            updateBets(0, flipcoinBet, true);
        }
    }

    public void updateBets(int doge, int cat, boolean add) {
        // Only a side whose value changes is touched. With add the activity animates from the old
        // value to the new one; otherwise the text is set directly.
        if(dogeBet!=doge){
            TextView dogeBetTextView = container.findViewById(R.id.dogeBet);
            if(add)
                mainActivity.animateValue(dogeBet,doge,dogeBetTextView);
            else {
                dogeBetTextView.setText(String.valueOf(doge));
                dogeBetTextView.setTextColor(getResources().getColor(R.color.black));
            }
            dogeBet = doge;
        }
        if(catBet!=cat){
            TextView catBetTextView = container.findViewById(R.id.catBet);
            if(add)
                mainActivity.animateValue(catBet,cat,catBetTextView);
            else {
                catBetTextView.setText(String.valueOf(cat));
                catBetTextView.setTextColor(getResources().getColor(R.color.black));
            }
            catBet = cat;
        }
    }

 /**
  * Takes away the stake, refreshes the menu, then adds back the stake plus the net result. A won
  * 100 stake gives -100 then +200, net +100; a lost one adds back 100 + (-100) = 0, net -100. The
  * menu keeps showing the balance without the stake until the animation's end refreshes it again.
  */
 public void addFlipcoinCoins(int coins, int winNetto) {
        if(coins>0)
        stateService.addFlipcoinBetCoins(coins);
        // coins+winNetto is the gross payout, 200 for a won stake of 100.
        if(winNetto>0)
            stateService.addFlipcoinWinCoins(coins+winNetto);
        stateService.addCoins(-coins);
        mainActivity.updateCoinsMenuItem();
        stateService.addCoins(coins+winNetto);
    }


    @Override
    public void onStop() {
        Log.i("smok", "Flip coin stopped");
        ActivityUtils.unbindDrawables(mainView);
        if (coinAnimation != null) {
            coinAnimation.stop();
        }
        super.onStop();
    }
}
