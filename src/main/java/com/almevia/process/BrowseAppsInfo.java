/*
 * Builds a plain-text report of the device's running processes and installed packages, and returns
 * it as one string. Both loops append to one StringBuilder, so the "running:" section always comes
 * before the "installed:" section. The running list comes from the ActivityManager of
 * MyPlatform.mAppActivity. The installed list comes from the PackageManager of
 * AppActivity.getContext(), so both must be set before the call.
 */
package com.almevia.process;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.MyPlatform;

public class BrowseAppsInfo {

    public static String browseAppsInfo() {
        StringBuilder stringBuilder = new StringBuilder();

        // get running applications
        ActivityManager am = (ActivityManager) MyPlatform.mAppActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningAppList = am.getRunningAppProcesses();
        stringBuilder.append("running:\n");
        for (RunningAppProcessInfo runningAppProcessInfo : runningAppList) {
            int pid = runningAppProcessInfo.pid;
            int uid = runningAppProcessInfo.uid;
            // Each process gets its own memory query, made with a single-pid array, and element 0
            // is read. The value kept is that pid's private dirty Dalvik memory.
            int ram = am.getProcessMemoryInfo(new int[]{pid})[0].dalvikPrivateDirty;

            String processName = runningAppProcessInfo.processName;
            String[] pkgNameList = runningAppProcessInfo.pkgList;

            // For example, process "app.a" with uid 10080, a memory figure of 1234 and two
            // packages gives "app.a,10080,1234,2", followed by one "-" line per package.
            String processInfo = processName + "," + uid + "," + ram + "," + pkgNameList.length + "\n";
            stringBuilder.append(processInfo);
            for (String pkgName : pkgNameList) {
                stringBuilder.append("-" + pkgName + "\n");
            }
        }

        // get installed applications
        stringBuilder.append("installed:\n");
        PackageManager pm = AppActivity.getContext().getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfoList) {
	        String pkgName = packageInfo.packageName;
	        String versionName = packageInfo.versionName;

            // String concatenation writes a null versionName as the text "null".
            String packageInfoString = pkgName + "," + versionName + "\n";
            stringBuilder.append(packageInfoString);
        }

        return stringBuilder.toString();
    }
}
