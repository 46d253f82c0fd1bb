// Stand-in for Google sign-in's client (sign-in service, needs Google Play services): the Intent of
// the sign-in screen, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        mOptions = options;
    }

    /** Start it for a result; the result Intent carries the account (see GoogleSignIn). */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra(GoogleSignIn.EXTRA_CLIENT_ID, mOptions.serverClientId);
    }

    /** Nothing to forget here: this stand-in keeps no signed-in account between sign-ins. */
    public void signOut() {
    }
}
