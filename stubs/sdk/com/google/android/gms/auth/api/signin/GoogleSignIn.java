// Stand-in for Google sign-in (sign-in service, needs Google Play services). The sign-in screen
// answers with a result Intent: EXTRA_ID_TOKEN and EXTRA_ID for a signed-in account, nothing when
// cancelled, EXTRA_ERROR when it failed.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ERROR = "error";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID_TOKEN) == null) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            // Fails with a plain Exception; the real task fails with an ApiException carrying a
            // status code.
            return new Task<>(null, new Exception(error != null ? error : "Sign-in cancelled"));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_ID_TOKEN)), null);
    }
}
