/*
 * Stores login details in one private SharedPreferences file, opened by init through the
 * application context so that no activity is held. Each value has its own string key and is
 * written through save with apply, which updates the in-memory copy at once and writes to disk in
 * the background. read returns null for a key that was never saved. init must run before any save
 * or read, since both use the static field it sets.
 */
package com.almevia.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The platform's values kept on the device: the last login's account, password and channel,
 * the guest device id and the first-registration mark.
 */
public class LocalUser {
    private static SharedPreferences sPreferences;

    static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences("jedi_local_user", Context.MODE_PRIVATE);
    }

    private static void save(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }

    private static String read(String key) {
        return sPreferences.getString(key, null);
    }

    public static void saveAccount(String account) {
        save("account", account);
    }

    public static String readAccount() {
        return read("account");
    }

    public static void savePassword(String password) {
        save("password", password);
    }

    public static String readPassword() {
        return read("password");
    }

    public static void saveChannel(String channel) {
        save("channel", channel);
    }

    public static String readChannel() {
        return read("channel");
    }

    public static void saveDeviceId(String deviceId) {
        save("device_id", deviceId);
    }

    public static String readDeviceId() {
        return read("device_id");
    }

    public static void saveFirstRegist(String mark) {
        save("first_regist", mark);
    }

    public static String readFirstRegist() {
        return read("first_regist");
    }

    /** A device id: ANDROID_ID, or a random UUID where the device has none. */
    public static String getDeviceUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The UUID fallback is new on every call. A caller that needs a stable id must save the
        // result, as MyPlatform.getDeviceId does with saveDeviceId.
        if (TextUtils.isEmpty(androidId)) {
            return UUID.randomUUID().toString();
        }
        return androidId;
    }
}
