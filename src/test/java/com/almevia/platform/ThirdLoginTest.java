/*
 * Robolectric tests of the Facebook, Twitter and Google Play buttons on the login screen. signIn
 * clicks a button, checks the action of the sign-in Intent it started, and feeds a chosen result
 * back as the sign-in app would. A success must reach Lua with result 1 and keep the provider's
 * channel. An error must be toasted with nothing sent to Lua.
 */
package com.almevia.platform;

import android.app.Activity;
import android.content.Intent;

import com.almevia.p16.jp.googleplay.R;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import org.cocos2dx.lua.GameTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Facebook, Twitter and Google Play login: the sign-in screen's result logs in through the platform. */
public class ThirdLoginTest extends GameTestBase {

    /** Clicks the button and answers the sign-in screen it started, as the sign-in app would. */
    private ActivityLogin signIn(int button, String action, int resultCode, Intent result) {
        ActivityLogin login = openLogin();
        click(login, button);
        // The click must have started an activity for a result. Its Intent is reused so that the
        // result matches that request.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        // receiveResult delivers the result to the login screen's onActivityResult.
        shadowOf(login).receiveResult(started.intent, resultCode, result);
        return login;
    }

    private static void assertLoggedInAs(String channel) throws Exception {
        JSONObject lua = luaLogin();
        assertEquals(1, lua.getInt("result"));
        // The channel kept in LocalUser tells which provider logged in; for example, "twitter"
        // after a Twitter login.
        assertEquals(channel, LocalUser.readChannel());
    }

    private static void assertErrorShownAndNobodyLoggedIn(String error) throws Exception {
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // settle lets queued work run before the test checks that no Lua call came.
        settle();
        assertTrue(luaCalls().isEmpty());
    }

    @Test
    public void facebookLogin() throws Exception {
        signIn(R.id.btn_facebook_login, LoginButton.ACTION_LOGIN, Activity.RESULT_OK, new Intent()
                .putExtra(CallbackManager.EXTRA_USER_ID, "fb-1").putExtra(CallbackManager.EXTRA_TOKEN, "fb-token"));
        assertLoggedInAs("facebook");
    }

    @Test
    public void facebookErrorIsShown() throws Exception {
        signIn(R.id.btn_facebook_login, LoginButton.ACTION_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra(CallbackManager.EXTRA_ERROR, "App not set up"));
        assertErrorShownAndNobodyLoggedIn("App not set up");
    }

    @Test
    public void twitterLogin() throws Exception {
        signIn(R.id.btn_twitter_login, TwitterLoginButton.ACTION_AUTHORIZE, Activity.RESULT_OK, new Intent()
                .putExtra(TwitterLoginButton.EXTRA_TOKEN, "tw-token").putExtra(TwitterLoginButton.EXTRA_SECRET, "tw-secret"));
        assertLoggedInAs("twitter");
    }

    @Test
    public void cancelledTwitterLoginIsShown() throws Exception {
        signIn(R.id.btn_twitter_login, TwitterLoginButton.ACTION_AUTHORIZE, Activity.RESULT_CANCELED, null);
        assertErrorShownAndNobodyLoggedIn("Authorization failed, request was canceled.");
    }

    @Test
    public void googlePlayLoginShownAndLogsIn() throws Exception {
        ActivityLogin login = signIn(R.id.btn_googleplay_login, GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google-id-token").putExtra(GoogleSignIn.EXTRA_ID, "g-1"));
        // The button is visible, matching JediPlatform.showGoogleplayLogin returning true.
        assertTrue(login.findViewById(R.id.btn_googleplay_login).isShown());
        assertLoggedInAs("google");
    }

    @Test
    public void cancelledGooglePlayLoginLogsNobodyIn() throws Exception {
        // Unlike the other error cases, no toast is checked here; Lua must get nothing and the
        // login screen must stay open.
        ActivityLogin login = signIn(R.id.btn_googleplay_login, GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(luaCalls().isEmpty());
        assertTrue(!login.isFinishing());
    }
}
