/*
 * Wraps the market backend calls (listing an item, taking it off sale, buying, asking the best
 * price, listing the player's sale items, finalizing a sale) behind callback methods for the UI.
 * Each public method first checks that a player id was read from the StateService at construction
 * and that a network is connected. If either check fails, it calls the listener with null right
 * away, on the caller's thread, and sends nothing. Otherwise it fills a params object with the
 * player id and starts an AsyncTask. That task's doInBackground makes the blocking request, and
 * its onPostExecute hands the result, or null on an IOException, to the listener on the UI thread.
 * All tasks share one static MyApi client, built on first use by getApiServiceHandle.
 */
package com.solvenix.dogefut18.market;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solvenix.dogefut18.app.StateService;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.obvatra.backend.myApi.MyApi;
import com.obvatra.backend.myApi.model.BuyItemParams;
import com.obvatra.backend.myApi.model.BuyItemResult;
import com.obvatra.backend.myApi.model.FinalizeSellParams;
import com.obvatra.backend.myApi.model.FinalizeSellResult;
import com.obvatra.backend.myApi.model.FindPlayersItemsResult;
import com.obvatra.backend.myApi.model.MySaleItem;
import com.obvatra.backend.myApi.model.PutOnSaleParams;
import com.obvatra.backend.myApi.model.RemoveFromSaleParams;
import com.obvatra.fopenpack.R;

import java.io.IOException;
import java.util.Collection;

public class MarketEndPointDao {

    /**
     * Shared by every instance and every task; it stays null until the first doInBackground builds
     * it, then is reused for the life of the process.
     */
    private static MyApi myApiService = null;
    /**
     * Captured once in the constructor; a null here makes every request method end with the
     * not-logged toast and a null callback for the life of this instance, even if the player logs
     * in afterwards.
     */
    private String uid;
    private String userName;

    /**
     * Chooses the backend in getApiServiceHandle: false selects the HTTPS root, true the emulator
     * host with gzip turned off.
     */
    private static final boolean TEST_ENV = false;
    /**
     * Used only for the toast and the connectivity check; none of the tasks touch it.
     */
    private Activity activity;

    public MarketEndPointDao(Activity activity, StateService stateService) {
        this.activity = activity;
        uid = stateService.getPlayerId();
        userName = stateService.getDisplayPlayerName();
    }

    /**
     * Only shows the toast; each caller still has to call its listener with null and return on its
     * own.
     */
    private void mustBeLogged() {
        Toast.makeText(activity, R.string.not_logged, Toast.LENGTH_SHORT).show();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so the null test has to come
     * before isConnected. A connected network does not mean the backend answers; that failure
     * surfaces later as an IOException and a null result.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The listener gets the backend's Integer result code, or null when not logged in, when
     * offline or when the request throws an IOException, so a null result cannot tell these cases
     * apart.
     */
    public void putOnSale(int itemId, int price, String itemGuid, OnPostExecuteListener onPostExecute) {
        if (uid == null) {
            mustBeLogged();
            onPostExecute.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostExecute.onPostExecute(null);
            return;
        }
        PutOnSaleParams putOnSaleRequest = new PutOnSaleParams();
        putOnSaleRequest.setPrice(price);
        putOnSaleRequest.setItemId(itemId);
        putOnSaleRequest.setItemGuid(itemGuid);
        putOnSaleRequest.setUid(uid);
        new PutOnSaleAsyncTask(onPostExecute, putOnSaleRequest).execute();
    }


    /**
     * forceRemove is passed to the backend unchanged; results reach the listener the same way as
     * in putOnSale, with null for every early exit or IOException.
     */
    public void removeFromSale(String itemGuid, boolean forceRemove, OnPostExecuteListener onPostExecute) {
        if (uid == null) {
            mustBeLogged();
            onPostExecute.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostExecute.onPostExecute(null);
            return;
        }
        RemoveFromSaleParams removeFromSale = new RemoveFromSaleParams();
        removeFromSale.setItemGuid(itemGuid);
        removeFromSale.setUid(uid);
        removeFromSale.setForceRemove(forceRemove);
        new RemoveFromSaleAsyncTask(onPostExecute, removeFromSale).execute();
    }

    /**
     * Only price, item id and player id are sent; the backend's answer reaches the listener as a
     * BuyItemResult, or as null on either early exit or an IOException.
     */
    public void buyCard(int price, int itemId, OnPostBuyExecuteListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        BuyItemParams buyItemParams = new BuyItemParams();
        buyItemParams.setPrice(price);
        buyItemParams.setItemId(itemId);
        buyItemParams.setUid(uid);
        new BuyItemAsyncTask(onPostExecuteListener, buyItemParams).execute();
    }

    /**
     * Requires a login like the other calls, although only cardId is passed to the backend
     * request.
     */
    public void getBestPrice(int cardId, OnPostBestPriceExecuteListener onPostBestPriceExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostBestPriceExecuteListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostBestPriceExecuteListener.onPostExecute(null);
            return;
        }
        new GetBestPriceAsyncTask(onPostBestPriceExecuteListener, cardId).execute();
    }

    /**
     * The task reads uid from this instance when it runs, not when it is created.
     */
    public void getPlayerItemsSaleList(OnItemOnSaleResultListener onItemOnSaleResultListener) {
        if (uid == null) {
            mustBeLogged();
            onItemOnSaleResultListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onItemOnSaleResultListener.onPostExecute(null);
            return;
        }
        new GetPlayerItemsAsyncTask(onItemOnSaleResultListener).execute();
    }

    /**
     * Same guard order as the other calls; an IOException in the task is swallowed and the
     * listener receives null.
     */
    public void finalizeSale(String itemGuid, OnPostFinalizeSellListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        FinalizeSellParams finalizeSellParams = new FinalizeSellParams();
        finalizeSellParams.setUid(uid);
        finalizeSellParams.setItemGuid(itemGuid);
        new FinalizeSellAsyncTask(onPostExecuteListener, finalizeSellParams).execute();
    }

    /**
     * Every task type follows one pattern: build the shared client if needed, run the request
     * synchronously off the UI thread, and pass the result unchanged to the listener in
     * onPostExecute, which runs on the UI thread.
     */
    public class FinalizeSellAsyncTask extends AsyncTask<Void, Void, FinalizeSellResult> {
        private OnPostFinalizeSellListener onPostExecuteListener;
        private FinalizeSellParams finalizeSellParams;

        public FinalizeSellAsyncTask(OnPostFinalizeSellListener onPostExecute, FinalizeSellParams finalizeSellParams) {
            this.onPostExecuteListener = onPostExecute;
            this.finalizeSellParams = finalizeSellParams;
        }

        @Override
        protected FinalizeSellResult doInBackground(Void... voids) {
            // The first task to run creates the shared client; later tasks reuse it.
            if (myApiService == null) {
                myApiService = getApiServiceHandle(TEST_ENV);
            }
            FinalizeSellResult result = null;
            try {
                // An IOException leaves result null, so the listener sees the same value as for a
                // call that was never made.
                result = myApiService.finalizeSell(finalizeSellParams).execute();
            } catch (IOException e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(FinalizeSellResult result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    public class GetPlayerItemsAsyncTask extends AsyncTask<Void, Void, Collection<MySaleItem>> {
        private OnItemOnSaleResultListener onPostExecuteListener;

        public GetPlayerItemsAsyncTask(OnItemOnSaleResultListener onPostExecute) {
            this.onPostExecuteListener = onPostExecute;
        }

        @Override
        protected Collection<MySaleItem> doInBackground(Void... voids) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(TEST_ENV);
            }
            FindPlayersItemsResult result = null;
            try {
                result = myApiService.findPlayerItems(uid).execute();
            } catch (IOException e) {
                // This early return matters: the line below dereferences result, so falling
                // through would throw on a null.
                return null;
            }
            // Only the item collection is passed on; the rest of the response is dropped.
            return result.getItems();
        }

        @Override
        protected void onPostExecute(Collection<MySaleItem> result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    public class BuyItemAsyncTask extends AsyncTask<Void, Void, BuyItemResult> {
        private OnPostBuyExecuteListener onPostExecuteListener;
        private BuyItemParams buyItemParams;

        public BuyItemAsyncTask(OnPostBuyExecuteListener onPostExecute, BuyItemParams buyItemParams) {
            this.onPostExecuteListener = onPostExecute;
            this.buyItemParams = buyItemParams;
        }

        @Override
        protected BuyItemResult doInBackground(Void... voids) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(TEST_ENV);
            }
            BuyItemResult result = null;
            try {
                result = myApiService.buyItem(buyItemParams).execute();
            } catch (IOException e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(BuyItemResult result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    public class GetBestPriceAsyncTask extends AsyncTask<Void, Void, Integer> {
        private OnPostBestPriceExecuteListener onPostExecuteListener;
        private int cardId;

        public GetBestPriceAsyncTask(OnPostBestPriceExecuteListener onPostExecute, int cardId) {
            this.onPostExecuteListener = onPostExecute;
            this.cardId = cardId;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(TEST_ENV);
            }
            try {
                // Chains execute and getPrice, so only the price reaches the listener;
                // MarketFragment treats a 0 here as no offers.
                return myApiService.findBestPrice(cardId).execute().getPrice();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }


    public class RemoveFromSaleAsyncTask extends AsyncTask<Void, Void, Integer> {
        private OnPostExecuteListener onPostExecuteListener;
        private RemoveFromSaleParams removeFromSaleParams;

        public RemoveFromSaleAsyncTask(OnPostExecuteListener onPostExecute, RemoveFromSaleParams removeFromSaleParams) {
            this.onPostExecuteListener = onPostExecute;
            this.removeFromSaleParams = removeFromSaleParams;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(TEST_ENV);
            }
            try {
                // Only the backend's numeric result code is kept; the listener gets it as is.
                return myApiService.takeFromSale(removeFromSaleParams).execute().getResult();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    public class PutOnSaleAsyncTask extends AsyncTask<Void, Void, Integer> {

        private OnPostExecuteListener onPostExecuteListener;
        private PutOnSaleParams putOnSaleParams;

        public PutOnSaleAsyncTask(OnPostExecuteListener onPostExecute, PutOnSaleParams putOnSaleParams) {
            this.onPostExecuteListener = onPostExecute;
            this.putOnSaleParams = putOnSaleParams;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            if (myApiService == null) {
                myApiService = getApiServiceHandle(TEST_ENV);
            }
            try {
                // Same shape as the removal task: only the result code survives, or null on an
                // IOException.
                return myApiService.putOnSale(putOnSaleParams).execute().getResult();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }


    /**
     * Used only by the test-environment builder; the production branch creates its own transport
     * and JSON factory on each build.
     */
    public static final JsonFactory JSON_FACTORY = new AndroidJsonFactory();
    public static final HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();


    /**
     * Shared by putOnSale and removeFromSale; null means the request did not complete.
     */
    public interface OnPostExecuteListener {
        void onPostExecute(Integer result);
    }

    public interface OnItemOnSaleResultListener {
        void onPostExecute(Collection<MySaleItem> result);
    }

    public interface OnPostFinalizeSellListener {
        void onPostExecute(FinalizeSellResult result);
    }

    public interface OnPostBestPriceExecuteListener {
        void onPostExecute(Integer bestPrice);
    }

    public interface OnPostBuyExecuteListener {
        void onPostExecute(BuyItemResult result);
    }


    /**
     * Builds a new client for either backend; with testEnv false, as TEST_ENV is, it targets the
     * HTTPS root with default request settings.
     */
    public static MyApi getApiServiceHandle(boolean testEnv) {
        MyApi.Builder builder = null;
        if (testEnv) {
            // 10.0.2.2 is localhost's IP address in Android emulator
            builder = new MyApi.Builder(HTTP_TRANSPORT, JSON_FACTORY, null)
                    .setRootUrl("http://10.0.2.2:8080/_ah/api/")
                    .setGoogleClientRequestInitializer(new GoogleClientRequestInitializer() {
                        @Override
                        public void initialize(AbstractGoogleClientRequest<?> abstractGoogleClientRequest)
                                throws IOException {
                            // The initializer runs for each request the test client creates, so
                            // every local request goes out uncompressed.
                            abstractGoogleClientRequest.setDisableGZipContent(true);
                        }
                    });
        } else {
            builder = new MyApi.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
                    .setRootUrl("https://market-api.example/_ah/api/");
        }
        return builder.build();
    }
}
