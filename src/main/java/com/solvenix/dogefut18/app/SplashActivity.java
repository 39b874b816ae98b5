/*
 * Shows the splash layout, asks the app manager to check resources, and after the first layout
 * pass starts MainActivity and closes itself. The layout listener removes itself before launching
 * the task, so the switch happens once. The AsyncTask hands the start of MainActivity back to the
 * UI thread in onPostExecute.
 */
package com.solvenix.dogefut18.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.solvenix.dogefut18.crash.Crash;
import com.solvenix.dogefut18.jackpot.Jackpot;
import com.solvenix.dogefut18.roulette.Roulette;
import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashActivity extends Activity {
    /**
     * App manager from the application object, fetched again in the background task.
     */
    private AppManager appManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        final View mainView = findViewById(R.id.main);
        appManager = ((OpenPackApplication) getApplicationContext()).getAppManager();

        // Requested before the layout listener is registered, so it comes ahead of any move to the
        // next screen.
        appManager.checkForResources(this);
        // The hand-off waits until the view tree has been laid out, so the splash layout is in
        // place before work begins.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires again on later layout passes, and without this removal each
                // pass would start another MainActivity.
                ActivityUtils.removeGlobalLayoutListener(mainView, this);
                new SplashActivity.StartApp().execute();
            }
        });

    }

    /**
     * Loads the app manager off the UI thread and always reports true; onPostExecute does not look
     * at the result.
     */
    private class StartApp extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            OpenPackApplication application = (OpenPackApplication) getApplicationContext();
            appManager = application.getAppManager();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Intent myIntent = new Intent(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(myIntent);
            SplashActivity.this.finish();
        }

    }

    private void testJackpot() {
        int[] stats = new int[]{0,0,0,0};
        for (int i = 0; i < 100000 ; i++) {
            Random r = new Random();


            int firstRandom = r.nextInt();
            int secondRandom = r.nextInt();

            int seed = firstRandom + secondRandom;
            List<Integer> chances = new ArrayList<>();
            chances.add(400);
            chances.add(100);
            Jackpot jackpot = new Jackpot(new Random(seed), chances, 34);
            stats[jackpot.getWinIndex()]++;
        }
        Log.i("smok", "Winners: "+ stats[0]+ " , " + stats[1] +" ," + stats[2] + ", " + stats[3] + " win:" + (float)(stats[1] + stats[2] + stats[3])/stats[0]);
    }

    private void testCrash() {
        Random r = new Random();
        Crash crash = new Crash(r);
        int won = 0;
        int lose = 0;
        for (int i = 0; i < 100000 ; i++) {
            double nextCrash = crash.nextCrash();
                if(nextCrash >= 101d) {
                    won++;
                } else {
                    lose++;
                }
        }
        Log.i("smok", "won "+ won);
        Log.i("smok", "lose "+ lose);
    }

    private void testRoulette() {
        int[] winColors = new int[]{0,0,0};
        List<Integer> winsNumber = new ArrayList<>();
        for (int i = 0; i < 15 ; i++) {
            winsNumber.add(0);
        }
        Roulette roulette = new Roulette();
        for (int i = 0; i < 1000000 ; i++) {
            roulette.go(1000, 150, 100, 0, 0);
            int winnerNumber = roulette.getWinnerNumber();
            winColors[roulette.getWinColor()]++;
            winsNumber.set(winnerNumber, winsNumber.get(winnerNumber) +1);
        }
        Log.i("smok", "Colours"+ winColors[0]+ " , " + winColors[1] +" ," + winColors[2] + ", " + (winColors[1]+winColors[2])/14);
        Log.i("smok", "Numbers" + winsNumber.toString());
    }
}
