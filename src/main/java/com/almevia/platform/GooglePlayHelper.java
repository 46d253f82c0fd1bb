/*
 * Starts Google Sign-In and passes the result back to the login flow. initSignIn keeps the
 * activity and callback and builds a client that asks for an id token for the given client id.
 * googleplaySignIn starts the sign-in screen for a result, and the activity must pass its
 * onActivityResult arguments to loginActivityResult. A failed or cancelled sign-in is only logged.
 * The constructor stores itself as the instance getInstance returns, so the helper constructed
 * last is the one found.
 */
package com.almevia.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

/**
 * Google Play sign-in for the login screen: the signed-in account's id token and user id go to
 * the callback.
 */
public class GooglePlayHelper {
    /**
     * Tags the sign-in request so that loginActivityResult ignores results for the activity's
     * other requests.
     */
    private static final int RC_SIGN_IN = 9001;
    private static GooglePlayHelper sInstance;

    private Activity mActivity;
    private IJediCallback mCallback;
    private GoogleSignInClient mSignInClient;

    public GooglePlayHelper() {
        sInstance = this;
    }

    public static GooglePlayHelper getInstance() {
        return sInstance;
    }

    /**
     * Must run before googleplaySignIn or googleplaySignout, since both use the client built here.
     */
    public void initSignIn(Activity activity, IJediCallback callback, String clientId) {
        mActivity = activity;
        mCallback = callback;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder().requestIdToken(clientId).build();
        mSignInClient = GoogleSignIn.getClient(activity, options);
    }

    public void googleplaySignIn() {
        mActivity.startActivityForResult(mSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void googleplaySignout() {
        mSignInClient.signOut();
    }

    public void loginActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (!task.isSuccessful()) {
            Log.w("GooglePlayHelper", "sign-in failed: " + task.getException());
            return;
        }
        GoogleSignInAccount account = task.getResult();
        // The token comes before the id, in the parameter order IJediCallback declares.
        mCallback.callback(1, account.getIdToken(), account.getId());
    }
}
