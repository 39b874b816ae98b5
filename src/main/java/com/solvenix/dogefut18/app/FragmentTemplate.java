/*
 * Inflates the inventory layout in a fragment and takes the shared AppManager from the application
 * object and the hosting MainActivity from the fragment's activity. onCreateView builds the view,
 * onViewCreated calls showDraw only when there is no saved state, and onStop unbinds the view's
 * drawables before the fragment stops.
 */
package com.solvenix.dogefut18.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvenix.dogefut18.utils.ActivityUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

public class FragmentTemplate extends Fragment {
    private ViewGroup mainView;

    private ViewGroup container;
    private LayoutInflater inflater;
    private AppManager appManager;
    private MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        this.container = container;
        this.inflater = inflater;

        mainView = (ViewGroup) inflater.inflate(R.layout.inventory_layout, container, false);

        Context context = container.getContext();
        // The application must be an OpenPackApplication and the host a MainActivity, or these
        // casts throw ClassCastException.
        OpenPackApplication openPackApplication = (OpenPackApplication) context.getApplicationContext();

        appManager = openPackApplication.getAppManager();
        mainActivity = (MainActivity) getActivity();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState == null) {
            // Skipped when restoring from saved state.
            showDraw();
        }
    }

    @Override
    public void onStop() {
        ActivityUtils.unbindDrawables(mainView);
        super.onStop();
    }

    /**
     * The body is empty, so the call has no effect unless a subclass overrides it.
     */
    public void showDraw() {

    }
}
