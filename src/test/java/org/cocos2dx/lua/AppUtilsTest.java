/*
 * Calls AppUtils's static entry points the way Lua does, against the game built in GameTestBase,
 * and checks the answers through Robolectric shadows: device facts, the phone-state permission,
 * network type, clipboard, URLs, store updates and rating dialogs. Answers meant for Lua are not
 * returned but logged by the bridge, so those tests read them back with luaCalls() as "handle
 * value" strings. Shadows are changed between calls within one test, so each assertion holds only
 * for the state set just before it.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AppUtils, called as the game's Lua calls it. */
public class AppUtilsTest extends GameTestBase {
    /**
     * The app's package; the Play store URLs and the AppsFlyer start line that the tests expect
     * are built from it.
     */
    private static final String PACKAGE = "com.almevia.p16.jp.googleplay";

    @Test
    public void appAndDeviceFacts() {
        assertEquals("1.0", AppUtils.getAppVersionName());
        assertEquals(PACKAGE, AppUtils.getPackageName());
        // getServerData reads a manifest meta-data value by its key, so this answer is whatever
        // text the manifest holds under that key.
        assertEquals("YOUR_FACEBOOK_APP_ID", AppUtils.getServerData(game, "com.facebook.sdk.ApplicationId"));
        assertEquals(MyPlatform.getDeviceId(), AppUtils.getDeviceUUID());
        // The AAID is the fixed answer of AdvertisingIdClient here, not a value read from the
        // device.
        assertEquals("00000000-0000-0000-0000-000000000000", AppUtils.getDeviceAAID());
        assertEquals(Locale.getDefault().getCountry(), AppUtils.getPlayerArea());
        assertEquals(Build.MODEL, AppUtils.getSystemModel());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3 × 1024 × 1024 × 1024 = 3221225472 bytes; getTotalRam answers 3072, so it reports
        // megabytes (bytes / 1024 / 1024).
        memory.totalMem = 3L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(3072, AppUtils.getTotalRam());

        // Issimulator answers a string, not a boolean; setting the network operator name to
        // "Android" is what turns the "0" into "1".
        assertEquals("0", AppUtils.Issimulator());
        TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("Android");
        assertEquals("1", AppUtils.Issimulator());
    }

    @Test
    public void imeiAndDeviceInfoNeedPhoneStatePermission() throws Exception {
        TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the IMEI is "unknown", and getDeviceInfo then fills device_id
        // with the same value as its mac field.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("unknown", AppUtils.getDeviceIMEI());
        JSONObject withoutPermission = new JSONObject(AppUtils.getDeviceInfo(game));
        assertEquals(withoutPermission.getString("mac"), withoutPermission.getString("device_id"));
        // Permission is turned on in both places, the telephony shadow's own flag and the
        // application's grants, so every check on the way to the IMEI passes.
        shadowOf(telephony).setReadPhoneStatePermission(true);
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephony).setDeviceId("356938035643809");
        assertEquals("356938035643809", AppUtils.getDeviceIMEI());
        assertEquals("356938035643809", new JSONObject(AppUtils.getDeviceInfo(game)).getString("device_id"));
    }

    @Test
    public void netState() {
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the state is 0; an active Wi-Fi network gives 1 and an active
        // mobile network gives 2.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, AppUtils.getNetState());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, AppUtils.getNetState());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, AppUtils.getNetState());
    }

    @Test
    public void clipboardToAndFromLua() {
        // getClipText hands the clipboard text to the Lua function with the given handle; the
        // clipboard is empty at first, so handle 4 gets "4 " with nothing after the space, and
        // only handle 5 sees the text set in between.
        AppUtils.getClipText(4);
        AppUtils.setClipText("gift code 42");
        AppUtils.getClipText(5);
        // List.toString joins the entries with ", ", which is why "4 " appears as "4 , " in the
        // expected text.
        assertEquals("[4 , 5 gift code 42]", luaCalls().toString());
    }

    @Test
    public void urlsOpenOutsideOrInside() {
        // openUrl starts an ACTION_VIEW intent for the URL, leaving it to another app;
        // openUrlInApp starts WebViewActivity with the URL in its "url" extra.
        AppUtils.openUrl("https://news.example/");
        Intent outside = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://news.example/", outside.getDataString());

        AppUtils.openUrlInApp("https://news.example/event?id=3");
        Intent inside = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), inside.getComponent().getClassName());
        assertEquals("https://news.example/event?id=3", inside.getStringExtra("url"));
    }

    @Test
    public void updateOpensStoreAppElseStorePage() {
        AppUtils.callUpdate("Update", 1, "", 2);
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE,
                shadowOf(game).getNextStartedActivity().getDataString());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(market, store);
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.vending", "Store"));
        AppUtils.callUpdate("Update", 1, "", 2);
        assertEquals(market.getDataString(), shadowOf(game).getNextStartedActivity().getDataString());
    }

    /**
     * Clicks one button of the latest dialog, then idles the main looper so work posted by the
     * click, such as the call back to Lua, has run before the test goes on.
     */
    private static void answerRating(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingDialogsGiveLuaTheirThreeAnswers() {
        // Traced answers: rateApp2's positive button gives Lua "close", its negative button gives
        // "yes" and opens the store page, and rateApp's neutral button gives "feedback", all to
        // handle 9, in that order.
        AppUtils.rateApp2("Enjoying it?", "Rate us", "Later", "Five stars", "Complain", 9);
        answerRating(AlertDialog.BUTTON_POSITIVE);
        AppUtils.rateApp2("Enjoying it?", "Rate us", "Later", "Five stars", "Complain", 9);
        answerRating(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().contains("details?id=" + PACKAGE));
        AppUtils.rateApp(9);
        answerRating(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("[9 close, 9 yes, 9 feedback]", luaCalls().toString());
    }
}
