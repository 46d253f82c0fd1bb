/*
 * Wraps the ELvaChatServiceSdk support chat behind one shared instance. init registers a callback
 * that names the SDK session after the app's label once the SDK reports it is ready, then starts
 * the SDK with the fixed key, domain and app id. showConversition converts the game's language
 * code to the form the SDK takes and builds a tag list from the caller's map. It then sets the
 * user name, id and server id and opens the FAQ view with those tags, so init is expected to have
 * run first.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIHelpHelper {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static AIHelpHelper sInstance = new AIHelpHelper();

    public static AIHelpHelper getInstance() {
        return sInstance;
    }

    private static final String DOMAIN = "support.example";
    private static final String APP_ID = "YOUR_AIHELP_APP_ID";
    private static final String APP_KEY = "YOUR_AIHELP_APP_KEY";


    public void init(final Activity activity) {
        try {
            // The callback is registered before init so it is in place when the SDK reports
            // readiness.
            ELvaChatServiceSdk.setOnInitializedCallback(new ELvaChatServiceSdk.OnInitializationCallback() {
                @Override
                public void onInitialized() {
                    ELvaChatServiceSdk.setName(getAppName(activity));
                }
            });
            ELvaChatServiceSdk.init(activity, APP_KEY, DOMAIN, APP_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the label string resource of the app's own package; if any step throws, the empty
     * string is returned.
     */
    private String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int stringId = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  appName;
    }

    public void setLanguage(String script_lang) {
        ELvaChatServiceSdk.setSDKLanguage(script_lang);
    }

    /**
     * Opens the AIHelp FAQ view, tagging the user with values taken from the given map.
     */
    public void showConversition(String uid,String sid,String uname,String lang, Map<String, String> map){
        // The game codes zh_cn, zh_tw, ko_kr and ja_jp become zh_CN, zh_TW, ko and ja, any other
        // non-null code passes through unchanged, and null leaves the SDK language as it was.
        if (lang != null) {
            if (lang.equals("zh_cn")) {
                setLanguage("zh_CN");
            } else if (lang.equals("zh_tw")) {
                setLanguage("zh_TW");
            } else if (lang.equals("ko_kr")) {
                setLanguage("ko");
            } else if (lang.equals("ja_jp")) {
                setLanguage("ja");
            } else {
                setLanguage(lang);
            }
        }
        Map<String, Object> metadata = new HashMap<String, Object>();
        List<String> list = new ArrayList<String>();
        try {
            // A uid of "0" means no logged-in user: name, id and server id are blanked and the
            // level and VIP tags are skipped, but the remaining tags still apply. Example: uid
            // "1001" with map {ulv=12, uvip=3, platform=android} gives tags [level12, vip3,
            // android].
            if (uid.equals("0")) {
                uid = "";
                sid = "";
                uname = "";
            } else {
                if (map.containsKey("ulv")) {
                    list.add("level" + map.get("ulv"));
                }
                if (map.containsKey("uvip")) {
                    list.add("vip" + map.get("uvip"));
                }
            }
            if (map.containsKey("platform")) {
                list.add(map.get("platform"));
            }
            if (map.containsKey("uversion")) {
                list.add(map.get("uversion"));
            }
            if (map.containsKey("ustate")) {
                list.add("ustate-" + map.get("ustate"));
            }

            // This tag comes from the map's sid entry, not the sid argument, so it is still added
            // when uid is "0".
            if (map.containsKey("sid")) {
                list.add("sid-" + map.get("sid"));
            }

        } catch (Exception e) {
        }
        metadata.put("elva-tags", list);
        Map<String, Object> customMetadata = new HashMap<String, Object>();
        customMetadata.put("elva-custom-metadata", metadata);
        customMetadata.put("showContactButtonFlag", "1");
        customMetadata.put("showConversationFlag", "1");
        // The identity is set immediately before showFAQs so the view opens for this user, with
        // blank values when uid was "0".
        ELvaChatServiceSdk.setUserName(uname);
        ELvaChatServiceSdk.setUserId(uid);
        ELvaChatServiceSdk.setServerId(sid);
        ELvaChatServiceSdk.showFAQs(customMetadata);
    }

}
