// Stand-in for the Facebook SDK's access token (sign-in service): the current one is set by a
// login and cleared by LoginManager.logOut.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken sCurrent;

    private final String mToken;
    private final String mUserId;
    private final Date mExpires;

    public AccessToken(String token, String userId, Date expires) {
        mToken = token;
        mUserId = userId;
        mExpires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    /**
     * Only sets the field; the real SDK also caches the token and broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public Date getExpires() {
        return mExpires;
    }
}
