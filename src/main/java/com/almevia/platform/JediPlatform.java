/*
 * Routes a login from the login screen back to the game. login keeps the caller's activity and
 * callback and opens ActivityLogin, which reports back through loginCallback. The result, uid and
 * token are stored in fields and passed on either at once or, for a guest, later through the
 * no-argument loginCallback after ActivityBind. All state lives in one instance, and each call to
 * login replaces the activity and callback that the next result goes to. init must run before the
 * login screen opens, so that LocalUser has its preferences.
 */
package com.almevia.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's account platform: opens the login screen and hands the login to the game's callback.
 */
public class JediPlatform {
    private static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static JediPlatform sInstance = new JediPlatform();

    private Activity mActivity;
    private IJediCallback mCallback;
    private int mResult;
    private String mUid;
    private String mToken;

    public static JediPlatform getInstance() {
        return sInstance;
    }

    /** Started once by the game's activity: LocalUser keeps its values in this context. */
    public void init(Context context) {
        LocalUser.init(context);
    }

    /** Opens the login screen; the login goes to callback. */
    public void login(Activity activity, IJediCallback callback) {
        mActivity = activity;
        mCallback = callback;
        activity.startActivity(new Intent(activity, ActivityLogin.class));
    }

    /** A new map for each request, holding what every request to the platform server shares. */
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", "p16");
        return params;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * The non-guest form: isGuest 0 passes the login straight to the game.
     */
    public void loginCallback(int result, String uid, String token, String channel) {
        loginCallback(result, uid, token, channel, 0);
    }

    /** Keeps the login; a guest (isGuest 1) is first offered to bind an account. */
    public void loginCallback(int result, String uid, String token, String channel, int isGuest) {
        mResult = result;
        mUid = uid;
        mToken = token;
        // ActivityBind is started from the activity given to login. The stored values wait until
        // something calls loginCallback().
        if (isGuest == 1) {
            mActivity.startActivity(new Intent(mActivity, ActivityBind.class));
        } else {
            loginCallback();
        }
    }

    /** Hands the kept login to the game. */
    public void loginCallback() {
        // The stored token comes before the uid here, the reverse of the order in loginCallback's
        // parameters.
        mCallback.callback(mResult, mToken, mUid);
    }

    public boolean showGoogleplayLogin() {
        return true;
    }

    public boolean showTwitterLogin() {
        return false;
    }

    public String getGoogleClientId() {
        return GOOGLE_CLIENT_ID;
    }
}
