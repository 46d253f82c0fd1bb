// Stand-in for Google sign-in's options (sign-in service, needs Google Play services): the server
// client id that the id token is asked for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    final String serverClientId;

    GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static class Builder {
        private String mServerClientId;

        public Builder requestIdToken(String serverClientId) {
            mServerClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mServerClientId);
        }
    }
}
