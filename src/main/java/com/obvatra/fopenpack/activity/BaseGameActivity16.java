package com.obvatra.fopenpack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.obvatra.fopenpack.OpenPackApplication;
import com.obvatra.fopenpack.R;

/**
 * Base activity of the 16 mode: holds the application and the Play Games client. It signs in on
 * start while the application allows it, and again when the user asks for it.
 */
public abstract class BaseGameActivity16 extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final int RC_SIGN_IN = 9001;

    protected OpenPackApplication application;
    private GoogleApiClient apiClient;
    private boolean resolvingConnectionFailure;
    private boolean signInClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (OpenPackApplication) getApplication();
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (application.getConnectOnStart() && !apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    /**
     * No ad network is part of this build, so there is no banner to set up.
     */
    protected void setupAdv() {
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    /**
     * This activity is its own sign-in helper (isSignedIn, getApiClient).
     */
    public BaseGameActivity16 getGameHelper() {
        return this;
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        application.setConnectOnStart(true);
        signInClicked = true;
        apiClient.connect();
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    @Override
    public void onConnected(Bundle connectionHint) {
        onSignInSucceeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        apiClient.connect();
    }

    /**
     * The first failure of a sign-in (automatic or asked for) tries to resolve it once; later
     * failures while resolving are ignored.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (resolvingConnectionFailure) {
            return;
        }
        if (signInClicked || application.getConnectOnStart()) {
            signInClicked = false;
            resolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this, apiClient,
                    connectionResult, RC_SIGN_IN, getString(R.string.signin_other_error));
        }
        if (!resolvingConnectionFailure) {
            // Not resolvable: stop signing in on every start until the user asks again.
            application.setConnectOnStart(false);
            onSignInFailed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            resolvingConnectionFailure = false;
            if (resultCode == Activity.RESULT_OK) {
                apiClient.connect();
            } else {
                // Declined or failed: no more automatic sign-in until the user asks again.
                application.setConnectOnStart(false);
                BaseGameUtils.showActivityResultError(this, requestCode, resultCode,
                        R.string.signin_other_error);
                onSignInFailed();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
