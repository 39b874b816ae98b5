package com.obvatra.fopenpack.market;

import android.app.Activity;
import android.os.AsyncTask;

import com.obvatra.backend.myApi.MyApi;
import com.obvatra.backend.myApi.model.MyResponse2;
import com.obvatra.fopenpack.StateService16;
import com.solvenix.dogefut18.market.MarketEndPointDao;

import java.io.IOException;

/**
 * The 16 mode's client for the backend's daily-reward check, built like MarketEndPointDao. The
 * check reports to its listener exactly once: with null when there is no network or an
 * IOException, otherwise with the server's display settings. A missing network gives null at
 * once, on the caller's thread, before the method returns. StateService16 keeps no player id, so
 * the check sends none and has no logged-out case.
 */
public class MarketEndPointDao16 {

    /** Shared by all instances and built on first use inside the task's doInBackground. */
    private static MyApi myApiService = null;

    private static final boolean TEST_ENV = false;
    private Activity activity;

    public MarketEndPointDao16(Activity activity, StateService16 stateService) {
        this.activity = activity;
    }

    public void checkDailyReward(OnPostExecuteListener onPostExecute) {
        if (!MarketEndPointDao.isNetworkAvailable(activity)) {
            onPostExecute.onPostExecute(null);
            return;
        }
        new CheckDailyRewardAsyncTask(onPostExecute).execute();
    }

    public class CheckDailyRewardAsyncTask extends AsyncTask<Void, Void, MyResponse2> {
        private OnPostExecuteListener onPostExecuteListener;

        public CheckDailyRewardAsyncTask(OnPostExecuteListener onPostExecute) {
            this.onPostExecuteListener = onPostExecute;
        }

        @Override
        protected MyResponse2 doInBackground(Void... voids) {
            if (myApiService == null) {
                myApiService = MarketEndPointDao.getApiServiceHandle(TEST_ENV);
            }
            try {
                return myApiService.checkDailyReward().execute();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(MyResponse2 result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    public interface OnPostExecuteListener {
        void onPostExecute(MyResponse2 result);
    }
}
