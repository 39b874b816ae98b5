package com.solvenix.dogefut18.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obvatra.fopenpack.OpenPackApplication;

/**
 * Base of the hub activities. It hands the subclasses the application object and the ads set-up
 * hook. No ad library is part of this build, so setupAdv shows nothing and grants no reward.
 */
public class AdvertisementActivity extends AppCompatActivity {

    protected OpenPackApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the subclasses' onCreate code runs, which reads it right after super.onCreate.
        application = (OpenPackApplication) getApplication();
        super.onCreate(savedInstanceState);
    }

    public void setupAdv() {
    }
}
