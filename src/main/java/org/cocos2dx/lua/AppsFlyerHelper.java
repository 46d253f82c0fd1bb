/*
 * Sends analytics events through the AppsFlyer SDK for the activity given to the constructor. The
 * constructor turns on Android ID and IMEI collection and starts tracking with the dev key. It
 * publishes itself as the shared instance only after that succeeds, so getInstance returns null
 * until one construction has worked. Registration, tutorial and level events are de-duplicated
 * across launches using flags and the highest level stored in MyPlatform.mAppActivity's private
 * preferences, while login and purchase events are sent on every call.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.SharedPreferences;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerHelper {

    /**
     * Assigned only when startTracking did not throw; each later successful construction replaces
     * it.
     */
    private static AppsFlyerHelper sInstance;
    private Activity mActivity;
    private static final String DEV_KEY_APPSFLYER = "YOUR_APPSFLYER_DEV_KEY";  //AppsFlyer的开发版密钥
    /**
     * Preference keys for the registration flag and the last level sent; the tutorial flag uses
     * the literal key "tutorial".
     */
    private String key_regist = "appsflyer_regist";
    private String key_level = "appsflyer_level";

    public AppsFlyerHelper(Activity activity) {
        mActivity 	= activity;

        try {
            AppsFlyerLib.getInstance().setCollectAndroidID(true);
            AppsFlyerLib.getInstance().setCollectIMEI(true);
            AppsFlyerLib.getInstance().startTracking(mActivity.getApplication(), DEV_KEY_APPSFLYER);
            sInstance 	= this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AppsFlyerHelper getInstance() {
        return sInstance;
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void trackRegister() {
        // The flags live in the preferences of MyPlatform.mAppActivity, while the events
        // themselves are sent with mActivity.
        SharedPreferences sharedPreferences = MyPlatform.mAppActivity.getPreferences(Activity.MODE_PRIVATE);
        boolean isTrackRegister = sharedPreferences.getBoolean(key_regist, false);
        if (!isTrackRegister) {
            AppsFlyerLib.getInstance().trackEvent(mActivity, AFInAppEventType.COMPLETE_REGISTRATION, null);
            // The flag is committed only after trackEvent returns, so registration is sent once
            // per install until the app data is cleared.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(key_regist, true);
            edit.commit();
        }
    }
    public void trackLogin() {
        AppsFlyerLib.getInstance().trackEvent(mActivity, AFInAppEventType.LOGIN, null);
    }

    public void trackPurchase(double price, String currency, String id) {
        Map<String, Object> eventValue = new HashMap<>();
        // Revenue is passed as the given double, and the content type is always "1".
        eventValue.put(AFInAppEventParameterName.REVENUE, price);
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, "1");
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, id);
        eventValue.put(AFInAppEventParameterName.CURRENCY, currency);
        AppsFlyerLib.getInstance().trackEvent(mActivity, AFInAppEventType.PURCHASE, eventValue);
    }

    public void trackLevel(int level) {
        SharedPreferences sharedPreferences = MyPlatform.mAppActivity.getPreferences(Activity.MODE_PRIVATE);
        int lastLevel = sharedPreferences.getInt(key_level, 0);
        // Only a level higher than the stored one is sent and then stored. For example, with 5
        // stored, trackLevel(3) or trackLevel(5) does nothing, and trackLevel(7) sends "007" and
        // stores 7.
        if (lastLevel < level) {
            Map<String, Object> eventValue = new HashMap<>();
            // Zero-pads to three digits; values of four or more digits, such as 1234, pass through
            // unchanged.
            eventValue.put(AFInAppEventParameterName.LEVEL, String.format("%03d", level));
            AppsFlyerLib.getInstance().trackEvent(mActivity, AFInAppEventType.LEVEL_ACHIEVED, eventValue);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(key_level, level);
            edit.commit();
        }
    }

    public void setCustomId(String id) {
        AppsFlyerLib.getInstance().setCustomerUserId(id);
    }

    public void trackTutorialCompletion() {
        SharedPreferences sharedPreferences = MyPlatform.mAppActivity.getPreferences(Activity.MODE_PRIVATE);
        boolean isTrack = sharedPreferences.getBoolean("tutorial", false);
        if (!isTrack) {
            AppsFlyerLib.getInstance().trackEvent(mActivity, AFInAppEventType.TUTORIAL_COMPLETION, null);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("tutorial", true);
            edit.commit();
        }
    }

    /**
     * Unlike trackLogin, this sends a custom event named "Login" carrying the user id and the raw
     * integer level, on every call.
     */
    public void appsflyerLogin(String openid, int level) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID, openid);
        eventValue.put(AFInAppEventParameterName.LEVEL, level);
        AppsFlyerLib.getInstance().trackEvent(mActivity, "Login", eventValue);
    }

}
