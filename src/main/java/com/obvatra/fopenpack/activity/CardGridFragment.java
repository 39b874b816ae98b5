package com.obvatra.fopenpack.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obvatra.fopenpack.AppManager;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.StateService;
import com.obvatra.fopenpack.game.PlayerService;

/**
 * Base for grid screens. Its fields stay null until initViews runs, so subclasses must call
 * super.initViews before using them.
 */
public class CardGridFragment extends Fragment {
    protected OpenPackApplication application;
    protected PlayerService playerService;
    protected ActivityUtils activityUtils;
    protected StateService stateService;
    protected PackViewFactory viewFactory;

    public void initViews(View container) {
        // The fragment must be attached, and the application context must be an
        // OpenPackApplication, or this cast fails.
        application = (OpenPackApplication) getContext().getApplicationContext();
        AppManager appManager = application.getAppManager();
        activityUtils = new ActivityUtils(getActivity());
        stateService = appManager.getStateService();
        playerService = appManager.getPlayerService();
        viewFactory = new PackViewFactory(this);
    }
}
