/*
 * Static entry points that the game's Lua calls through the Cocos2d-x bridge. AppActivity.onCreate
 * sets mAppActivity, and it must be set before any of these methods run. PlatformLogin passes the
 * login JSON to a Lua function on the GL thread. The device id methods read or create the ids used
 * for guest login and tracking.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.almevia.platform.IJediCallback;
import com.almevia.platform.JediPlatform;
import com.almevia.platform.LocalUser;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's Lua bridge to the account platform.
 */
public class MyPlatform {
    public static AppActivity mAppActivity;

    public static String PlatformGetName() {
        return "googleplay";
    }

    /** Opens the platform login; the login goes to the Lua function as {"result","uid","token"}. */
    public static void PlatformLogin(final int luaFunc) {
        JediPlatform.getInstance().login(mAppActivity, new IJediCallback() {
            @Override
            public void callback(int result, String token, String userId) {
                final JSONObject json = new JSONObject();
                try {
                    json.put("result", result);
                    json.put("uid", userId);
                    json.put("token", token);
                } catch (JSONException e) {
                    // A failed put is only logged, so the JSON may be missing the keys after it.
                    Log.e("MyPlatform", "login result", e);
                }
                // Only result 1 counts as a login. The custom id is set before the two events so
                // that both carry the uid.
                if (result == 1) {
                    AppsFlyerHelper appsFlyer = AppsFlyerHelper.getInstance();
                    appsFlyer.setCustomId(userId);
                    appsFlyer.trackRegister();
                    appsFlyer.trackLogin();
                }
                // Lua runs on the GL thread, so the call is queued there instead of being made on
                // the thread that delivered the login.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, json.toString());
                        // The Lua function handle is released after its single call.
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                });
            }
        });
    }

    /** The device id that guest login keeps. */
    public static String getDeviceId() {
        String deviceId = LocalUser.readDeviceId();
        // A stored id is used when present. The first call creates one and stores it, so the
        // random UUID fallback stays the same across calls and restarts.
        if (deviceId == null) {
            deviceId = LocalUser.getDeviceUUID(mAppActivity);
            LocalUser.saveDeviceId(deviceId);
        }
        return deviceId;
    }

    public static String getDeviceAAID() {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(mAppActivity).getId();
        } catch (Exception e) {
            Log.e("MyPlatform", "advertising id", e);
            // Any failure gives an empty string instead of an exception.
            return "";
        }
    }
}
