/*
 * Static device probes for the game: emulator detection from build strings and the network
 * operator name, total RAM, and the model name.
 */
package org.cocos2dx.lua;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    /** True on an emulator: a generic build, an emulator model or the emulator's network operator. */
    public static boolean Issimulator(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getNetworkOperatorName();
        // A single match is enough. When there is no telephony service, operator is null, and
        // equalsIgnoreCase treats null as no match.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || "google_sdk".equals(Build.PRODUCT)
                || "android".equalsIgnoreCase(operator);
    }

    /** Total memory in MB. */
    public static int getTotalRam(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes, and integer division by 1,048,576 gives whole MB; for example,
        // 3,221,225,472 bytes gives 3072.
        return (int) (memoryInfo.totalMem / (1024 * 1024));
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
