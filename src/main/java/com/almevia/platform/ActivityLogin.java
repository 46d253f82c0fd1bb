/*
 * Central login screen offering account/password, guest, Facebook, Twitter and Google sign-in.
 * Every route ends in a doAccountLogin or doGuestLogin request, and after the screen finishes, the
 * returned uid and token reach JediPlatform's loginCallback. The third-party SDKs are driven
 * through login buttons created in code and clicked programmatically. Their results come back
 * through onActivityResult, which forwards to whichever handlers exist. The channel saved after
 * each success lets onStart repeat the same kind of login automatically, once per process, and the
 * static sInstance lets the registration screen close this one.
 */
package com.almevia.platform;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.almevia.share.ResourcesManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends ActivityCustom {
    private HashMap<Integer, String> btnMap = new HashMap<Integer, String>(10);
    /**
     * The Twitter button, Facebook button and callback manager are created on the first login of
     * that kind and reused, so each callback is registered once; until then they are null, which
     * onActivityResult checks.
     */
    private TwitterLoginButton mLoginButtonTwitter;
    private LoginButton mLoginButtonFacebook;
    private CallbackManager mCallbackManagerFacebook;
    /**
     * Points at the live login screen between onCreate and onDestroy; ActivityRegist finishes it
     * after a successful registration.
     */
    public static ActivityLogin sInstance;
    /**
     * Static, so the automatic login in onStart happens only for the first login screen of the
     * process, not when the screen is shown again.
     */
    private static boolean isFirst = true;
    /**
     * Assigned only in onCreate, when the Google Play option is shown.
     */
    private GooglePlayHelper mGooglePlayHelper = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        mLoginButtonTwitter = null;
        mLoginButtonFacebook = null;
        mCallbackManagerFacebook = null;
        setContentView(ResourcesManager.getLayoutId(this, "jd_activity_login"));

        // The two visibility blocks run in order. When both Google Play and Twitter are enabled,
        // the Twitter block runs last, so Twitter's button and label stay visible and Google
        // Play's are hidden.
        if (JediPlatform.getInstance().showGoogleplayLogin()) {
            this.getViewByViewName("btn_googleplay_login").setVisibility(View.VISIBLE);
            this.getViewByViewName("tf_googleplay").setVisibility(View.VISIBLE);
            this.getViewByViewName("btn_twitter_login").setVisibility(View.INVISIBLE);
            this.getViewByViewName("tf_twitter").setVisibility(View.INVISIBLE);

            mGooglePlayHelper = GooglePlayHelper.getInstance();
            if (mGooglePlayHelper == null)
               mGooglePlayHelper = new GooglePlayHelper();

            // The helper's callback ignores result and calls doThirdLogin with channel google,
            // token as the account and userId as the password.
            mGooglePlayHelper.initSignIn(this, new IJediCallback() {
                @Override
                public void callback(int result, String token, String userId) {
                    doThirdLogin("google", token, userId);
                }
            }, JediPlatform.getInstance().getGoogleClientId());
        }
        if (JediPlatform.getInstance().showTwitterLogin()) {
            this.getViewByViewName("btn_googleplay_login").setVisibility(View.INVISIBLE);
            this.getViewByViewName("tf_googleplay").setVisibility(View.INVISIBLE);
            this.getViewByViewName("btn_twitter_login").setVisibility(View.VISIBLE);
            this.getViewByViewName("tf_twitter").setVisibility(View.VISIBLE);
        }

        this.addClickListener("btn_login");
        this.addClickListener("btn_guest_login");
        this.addClickListener("btn_account_regist");
        this.addClickListener("btn_facebook_login");
        this.addClickListener("btn_twitter_login");
        this.addClickListener("btn_googleplay_login");
        this.addClickListener("btn_back");
        this.addClickListener("tv_change_password");
        this.addClickListener("tv_find_password");
        // Filling the fields here, before onStart runs, is what lets an automatic jedi login in
        // onStart send the saved account and password.
        this.fillAccount();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A saved channel of twitter makes the first onStart call doTwitterLogin. A null or
        // unrecognised channel triggers nothing, and isFirst is cleared either way.
        if (isFirst) {
            String channel = LocalUser.readChannel();
            if (channel != null) {
                if (channel.equals("guest")) {
                    doGuestLogin();
                } else if (channel.equals("facebook")) {
                    doFacebookLogin();
                } else if (channel.equals("twitter")) {
                    doTwitterLogin();
                } else if (channel.equals("jedi")) {
                    doLogin();
                } else if (channel.equals("google")) {
                    doGoogleplayLogin();
                }
            }
            isFirst = false;
        }
    }

    /**
     * Called from onCreate and onResume, so values saved by the change-password or registration
     * screens appear when this screen comes back; null values leave the fields untouched.
     */
    private void fillAccount() {
        String account = LocalUser.readAccount();
        String password = LocalUser.readPassword();
        if (account != null) {
            this.setEditTextString("et_account", account);
        }
        if (password != null) {
            this.setEditTextString("et_password", password);
        }
    }

    @Override
    protected void onViewClick(final String btnName) {
        if (btnName.equals("btn_login")) {
            this.doLogin();
        } else if (btnName.equals("btn_guest_login")) {
            this.doGuestLogin();
        } else if (btnName.equals("btn_account_regist")) {
            this.doRegist();
        } else if (btnName.equals("btn_facebook_login")) {
            // Logging out first clears the current Facebook access token. A button click therefore
            // always goes through the interactive login, while the automatic login may reuse the
            // cached token.
            LoginManager.getInstance().logOut();
            this.doFacebookLogin();
        } else if (btnName.equals("btn_twitter_login")) {
            this.doTwitterLogin();
        } else if (btnName.equals("btn_googleplay_login")) {
            GooglePlayHelper.getInstance().googleplaySignout();
            this.doGoogleplayLogin();
        } else if (btnName.equals("tv_find_password")) {
            this.doFindPassword();
        } else if (btnName.equals("tv_change_password")) {
            this.doChangPassword();
        } else if (btnName.equals("btn_back")) {
            this.backClick();
        }
    }

    /**
     * Posts the form's account with the MD5 of the password and os set to 1. On success the
     * server's channel, the account and the typed password are saved, the screen finishes, and
     * loginCallback receives 1, uid, token and channel.
     */
    private void doLogin() {
        final String textAccount = this.getEditTextString("et_account");
        final String textPassword = this.getEditTextString("et_password");

        Map<String, String> params = JediPlatform.getInstance().getPostParams();
        params.put("account", textAccount);
        params.put("password", MD5.getMd5(textPassword));
        params.put("func", "doAccountLogin");
        params.put("channel", "jedi");
        params.put("os", "1");
        HttpRequest.doPost(ActivityLogin.this, "https://api.example/platform/v2/entry.php", params, new IRequestCallback() {
            @Override
            public void onSuccess(Object obj) throws JSONException {
                JSONObject json = (JSONObject) obj;
                JSONObject data = json.getJSONObject("data");
                String uid = data.getString("uid");
                String token = data.getString("token");
                String channel = data.getString("channel");
                LocalUser.saveChannel(channel);
                LocalUser.saveAccount(textAccount);
                LocalUser.savePassword(textPassword);
                ActivityLogin.this.finish();

                JediPlatform.getInstance().loginCallback(1, uid, token, channel);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Shared by Facebook, Twitter and Google: the caller decides what goes into account and
     * password, and the password is sent unhashed. Unlike doLogin, only the returned channel is
     * saved, so fillAccount keeps showing the last account login.
     */
    private void doThirdLogin(final String channel, final String account, final String password) {
        Map<String, String> params = JediPlatform.getInstance().getPostParams();
        params.put("account", account);
        params.put("password", password);
        params.put("func", "doAccountLogin");
        params.put("channel", channel);
        HttpRequest.doPost(ActivityLogin.this, "https://api.example/platform/v2/entry.php", params, new IRequestCallback() {
            @Override
            public void onSuccess(Object obj) throws JSONException {
                JSONObject json = (JSONObject) obj;
                JSONObject data = json.getJSONObject("data");
                String uid = data.getString("uid");
                String token = data.getString("token");
                String channel = data.getString("channel");
                LocalUser.saveChannel(channel);
                ActivityLogin.this.finish();

                JediPlatform.getInstance().loginCallback(1, uid, token, channel);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void doRegist() {
        startNewActivity(ActivityRegist.class);
    }

    /**
     * The device id is read from LocalUser; on first use it is derived by getDeviceUUID and
     * stored, so later guest logins send the same id.
     */
    private void doGuestLogin() {
        Map<String, String> params = JediPlatform.getInstance().getPostParams();
        String uuid = LocalUser.readDeviceId();
        if (uuid == null) {
            uuid = LocalUser.getDeviceUUID(ActivityLogin.this);
            LocalUser.saveDeviceId(uuid);
        }
        params.put("device_id", uuid);
        params.put("channel", "jedi");
        params.put("func", "doGuestLogin");

        HttpRequest.doPost(ActivityLogin.this, "https://api.example/platform/v2/entry.php", params, new IRequestCallback() {

            @Override
            public void onSuccess(Object obj) throws JSONException {
                JSONObject json = (JSONObject) obj;

                JSONObject data = json.getJSONObject("data");
                String uid = data.getString("uid");
                String token = data.getString("token");
                String isGuest = data.getString("is_guest");
                // The saved channel is guest, which onStart maps back to doGuestLogin, while
                // loginCallback is told jedi.
                LocalUser.saveChannel("guest");
                ActivityLogin.this.finish();

                // The first guest login recorded on this install forces the guest flag to 0. Later
                // ones pass the server's is_guest, so "1" becomes 1; Integer.parseInt throws
                // NumberFormatException if is_guest is not a whole number.
                if (LocalUser.readFirstRegist() == null) {
                    LocalUser.saveFirstRegist("1");
                    isGuest = "0";
                }
                JediPlatform.getInstance().loginCallback(1, uid, token, "jedi", Integer.parseInt(isGuest));
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void doFacebookLogin() {
        AccessToken fbToken = AccessToken.getCurrentAccessToken();
        // A cached token is reused when its expiry in milliseconds is later than now minus 86,400
        // (24*60*60), so an expiry still in the future always passes.
        if ((fbToken != null) && (fbToken.getExpires().getTime() > new Date().getTime() - 24 * 60 * 60)) {
            doThirdLogin("facebook", fbToken.getUserId(), fbToken.getToken());
            return;
        }
        // The button is never added to the layout; it exists only so performClick can start the
        // SDK login, and its results arrive through mCallbackManagerFacebook in onActivityResult.
        if (mLoginButtonFacebook == null) {
            mCallbackManagerFacebook = CallbackManager.Factory.create();
            mLoginButtonFacebook = new LoginButton(this);
            mLoginButtonFacebook.registerCallback(mCallbackManagerFacebook,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            AccessToken accessToken = loginResult.getAccessToken();
                            String userId = accessToken.getUserId();
                            String token = accessToken.getToken();
                            // Facebook sends the user id as the account and the access token as
                            // the password.
                            doThirdLogin("facebook", userId, token);
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            // Errors are toasted, while a cancel does nothing and leaves the
                            // screen open.
                            ActivityLogin.this.showAlert(exception.getMessage());
                        }
                    });
        }
        mLoginButtonFacebook.performClick();
    }

    private void doTwitterLogin() {
        if (mLoginButtonTwitter == null) {
            mLoginButtonTwitter = new TwitterLoginButton(this);
            mLoginButtonTwitter.setCallback(new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    TwitterAuthToken authToken = result.data.getAuthToken();
                    String token = authToken.token;
                    String secret = authToken.secret;
                    // The Twitter token goes in as the account and the secret as the password.
                    doThirdLogin("twitter", token, secret);
                }

                @Override
                public void failure(TwitterException exception) {
                    ActivityLogin.this.showAlert(exception.getMessage());
                }
            });
        }
        mLoginButtonTwitter.performClick();
    }

    private void doGoogleplayLogin() {
        mGooglePlayHelper.googleplaySignIn();
    }

    private void doFindPassword() {
        startNewActivity(ActivityFindPwd.class);
    }

    private void doChangPassword() {
        startNewActivity(ActivityChangPwd.class);

    }

    /**
     * The result is offered to every handler that exists; the Facebook and Twitter handlers exist
     * only after their login has been started once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ActivityLogin", requestCode + " " + resultCode + " ");
        super.onActivityResult(requestCode, resultCode, data);
        if (mCallbackManagerFacebook != null) {
            mCallbackManagerFacebook.onActivityResult(requestCode, resultCode, data);
        }
        if (mLoginButtonTwitter != null) {
            mLoginButtonTwitter.onActivityResult(requestCode, resultCode, data);
        }
        if (mGooglePlayHelper != null) {
            mGooglePlayHelper.loginActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.fillAccount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer login screen
        // already stored in sInstance is kept when an older one is destroyed.
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
