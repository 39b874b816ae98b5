/*
 * Application subclass that installs MultiDex while attaching its base context, builds each of the
 * two app managers lazily on first request, and keeps display and connection flags in memory. The
 * managers share the application's lock and are created from the base context, so the first caller
 * of a getter pays for loading assets and saved state. The flags are plain fields with no
 * persistence here: connectOnStart starts true and the others false.
 */
package com.obvatra.fopenpack;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.solvenix.dogefut18.app.AppManager;

public class OpenPackApplication extends Application {
    private boolean showNames;
    private boolean showNames18;
    private boolean showPics;
    private boolean connectOnStart = true;


    private volatile AppManager appManager;
    private volatile AppManager16 appManager16;

    public OpenPackApplication() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs right after super.attachBaseContext and before onCreate, so
        // classes in secondary dex files can be loaded by the time application code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        // Loads the AsyncTask class before super.onCreate; any failure is swallowed so startup
        // goes on.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }

        super.onCreate();


    }

    public AppManager16 getAppManager16() {
        // Double-checked locking: the volatile field is set only after initialize has run, so
        // other threads see only a fully initialized manager.
        if (appManager16 == null) {
            synchronized (this) {
                if (appManager16 == null) {
                    AppManager16 manager = new AppManager16();
                    manager.initialize(getBaseContext());
                    appManager16 = manager;
                }
            }
        }


        return appManager16;
    }

    public AppManager getAppManager() {
        if (appManager == null) {
            // Same locking as for appManager16 and on the same monitor, so while one manager is
            // being initialized a first request for the other waits.
            synchronized (this) {
                if (appManager == null) {
                    AppManager manager = new AppManager();
                    manager.initialize(getBaseContext());
                    appManager = manager;
                }
            }
        }

        return appManager;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean getConnectOnStart() {
        return connectOnStart;
    }

    public void setConnectOnStart(boolean value) {
        connectOnStart = value;
    }

    public void setShowPics(boolean value) {
        showPics = value;
    }

    public void setShowNames(boolean value) {
        showNames = value;
    }

    public boolean getShowNames() {
        return showNames;
    }

    public void setShowNames18(boolean value) {
        showNames18 = value;
    }

    public boolean getShowNames18() {
        return showNames18;
    }

    public boolean getShowPics() {
        return showPics;
    }
}
