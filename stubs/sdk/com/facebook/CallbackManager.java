// Stand-in for the Facebook SDK's callback manager (sign-in service). It turns the login screen's
// result Intent into the registered callback: EXTRA_USER_ID and EXTRA_TOKEN become the current
// AccessToken and onSuccess, EXTRA_ERROR becomes onError, anything else onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_ERROR = "error";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private final Map<Integer, FacebookCallback<LoginResult>> mCallbacks = new HashMap<>();

    /**
     * Real CallbackManager is an interface; its Factory returns an internal implementation, not
     * this class.
     */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        mCallbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = mCallbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (data != null && data.getStringExtra(EXTRA_ERROR) != null) {
            callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_TOKEN) != null) {
            // Built from the Intent's extras; the real SDK gets the token from Facebook's login
            // flow.
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID),
                    new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
