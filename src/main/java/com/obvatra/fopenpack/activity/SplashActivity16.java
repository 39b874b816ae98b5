/*
 * Shows a splash layout, then starts a background task that reads the app managers from the
 * application and asks MarketEndPointDao16 to check the daily reward. A null response opens a
 * retry dialog that repeats the check with the same listener. A non-null one copies three display
 * settings onto the application, opens MainActivity16 and closes the splash screen.
 */
package com.obvatra.fopenpack.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.obvatra.backend.myApi.model.MyResponse2;
import com.obvatra.fopenpack.AppManager16;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;
import com.obvatra.fopenpack.market.MarketEndPointDao16;

public class SplashActivity16 extends Activity {

    /**
     * Assigned inside the background task from the application.
     */
    private AppManager16 appManager;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_splash16);
        // Posting to the view runs the Runnable on the UI thread once the current work is done,
        // which is where AsyncTask.execute must be called.
        findViewById(R.id.main).post(new Runnable() {
            public void run() {
                new StartApp().execute();
            }
        });
    }

    private class StartApp extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // The cast needs the manifest to use OpenPackApplication as the application class;
            // otherwise it throws ClassCastException.
            final OpenPackApplication application = (OpenPackApplication) getApplicationContext();
            appManager=application.getAppManager16();
            application.getAppManager();
            final MarketEndPointDao16 marketEndPointDao = new MarketEndPointDao16(SplashActivity16.this,application.getAppManager16().getStateService());
            Log.i("smok","Checking");
            // Kept in a field so the retry button can pass this same callback again, and every
            // retry ends back here.
            listener=new MarketEndPointDao16.OnPostExecuteListener() {
                @Override
                public void onPostExecute(MyResponse2 result) {
                    if(result==null){
                        // no response: offer a retry of the same check
                        SplashActivity16.this.runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(SplashActivity16.this);

                                builder.setIcon(R.drawable.ic_error);
                                builder.setTitle(R.string.error);
                                builder.setMessage("Check internet connection and try again");
                                // Not cancelable, so retrying is the only way out of the dialog.
                                builder.setCancelable(false);
                                builder.setPositiveButton( "Try again", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Reuses the same dao and listener, so each failed retry
                                        // shows a new dialog.
                                        marketEndPointDao.checkDailyReward(listener);
                                    }
                                });
                                builder.create().show();
                            }});
                        Log.i("smok","brak sieci");
                    }else{
                       // Stored on the application before the next activity is started.
                       application.setShowNames18(result.getNam18());
                        application.setShowNames(result.getNam());
                        application.setShowPics(result.getPic());
                        Intent intent = new Intent(SplashActivity16.this, MainActivity16.class);
                        SplashActivity16.this.startActivity(intent);
                        // finish takes the splash screen off the back stack, so Back does not
                        // return to it.
                        SplashActivity16.this.finish();
                        Log.i("smok","Result name:" + result.getNam() + " pic:" + result.getPic());
                    }
                }
            };
            // The Boolean returned is not used; onPostExecute below is empty, and all handling of
            // the outcome happens in the listener.
            marketEndPointDao.checkDailyReward(listener);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {}
    }
    /**
     * Shared between the background task, which sets it, and the retry button, which reads it.
     */
    private MarketEndPointDao16.OnPostExecuteListener listener;
}
