/*
 * Base fragment for the card screens: initViews puts the application, the state and player
 * services from AppManager16, an ActivityUtils16 and a PackViewFactory16 into protected fields.
 * The fields stay null until then, so subclasses call super.initViews first, and the fragment must
 * be attached because getContext and getActivity are used.
 */
package com.obvatra.fopenpack.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obvatra.fopenpack.AppManager16;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.StateService16;
import com.obvatra.fopenpack.game.PlayerService16;

public class CardGridFragment16 extends Fragment {
    protected OpenPackApplication application;
    protected PlayerService16 playerService;
    protected ActivityUtils16 activityUtils;
    protected StateService16 stateService;
    protected PackViewFactory16 viewFactory;

    public void initViews(View container) {
        application = (OpenPackApplication) getContext().getApplicationContext();
        AppManager16 appManager = application.getAppManager16();
        activityUtils = new ActivityUtils16(getActivity());
        stateService = appManager.getStateService();
        playerService = appManager.getPlayerService();
        viewFactory = new PackViewFactory16(this);
    }
}
