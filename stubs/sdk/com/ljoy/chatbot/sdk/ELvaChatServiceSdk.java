// Stand-in for the AIHelp support SDK (a support service, not rebuilt): it keeps what it is given
// and logs it under the tag "ELvaChatServiceSdk"; showFAQs logs the FAQ view it would open, with the
// language and user it would open it for.
package com.ljoy.chatbot.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class ELvaChatServiceSdk {
    public static final String TAG = "ELvaChatServiceSdk";

    private static OnInitializationCallback sInitCallback;
    private static String sLanguage;
    private static String sUserName;
    private static String sUserId;
    private static String sServerId;

    public interface OnInitializationCallback {
        void onInitialized();
    }

    public static void setOnInitializedCallback(OnInitializationCallback callback) {
        sInitCallback = callback;
    }

    /**
     * The activity and appKey are ignored here, while the AIHelp SDK uses them to start its
     * service.
     */
    public static void init(Activity activity, String appKey, String domain, String appId) {
        Log.i(TAG, "init " + domain + " " + appId);
        if (sInitCallback != null) {
            sInitCallback.onInitialized();
        }
    }

    public static void setName(String gameName) {
        Log.i(TAG, "name " + gameName);
    }

    public static void setSDKLanguage(String language) {
        sLanguage = language;
    }

    public static void setUserName(String userName) {
        sUserName = userName;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setServerId(String serverId) {
        sServerId = serverId;
    }

    public static void showFAQs(Map<String, Object> config) {
        Log.i(TAG, "faq language=" + sLanguage + " user=" + sUserId + " name=" + sUserName
                + " server=" + sServerId + " config=" + config);
    }
}
