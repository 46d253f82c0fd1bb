/*
 * Covers the parts of the shell outside AppUtils's device calls: the running and installed apps
 * report, AIHelp opened from a support URL, AppsFlyer event tracking, and the privacy, pay and web
 * view screens. Each test builds on the game set up in GameTestBase and reads its answer from a
 * returned string, the captured SDK log or the views of a built activity. The apps report test
 * swaps in a memory shadow, since Robolectric returns no per-process memory of its own.
 */
package org.cocos2dx.lua;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Debug;
import android.webkit.WebView;

import com.almevia.platform.ActivityPay;
import com.almevia.process.BrowseAppsInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The apps report, AIHelp, AppsFlyer and the shell's own screens. */
public class ShellTest extends GameTestBase {

    /** The device's memory answer, which Robolectric's host lacks: 2048 kB for each process. */
    @Implements(ActivityManager.class)
    public static class ShadowProcessMemory extends ShadowActivityManager {
        /**
         * Answers one entry whatever pids are asked for, so the report shows 2048 for the single
         * process set up below.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo memory = new Debug.MemoryInfo();
            memory.dalvikPrivateDirty = 2048;
            return new Debug.MemoryInfo[] {memory};
        }
    }

    @Test
    @Config(shadows = ShadowProcessMemory.class)
    public void appsReportListsRunningAndInstalledApps() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "com.almevia.p16.jp.googleplay";
        process.uid = 10123;
        process.pkgList = new String[] {"com.almevia.p16.jp.googleplay"};
        // One running process, for the app's own package, with uid 10123 and that package in its
        // package list.
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));

        // Traced format: "running:" lists each process as "name,uid,memory,1" followed by
        // "-package" for each package in it, then "installed:" lists "package,versionName", one
        // per line.
        assertEquals("running:\ncom.almevia.p16.jp.googleplay,10123,2048,1\n-com.almevia.p16.jp.googleplay\n"
                + "installed:\ncom.almevia.p16.jp.googleplay,1.0\n", BrowseAppsInfo.browseAppsInfo());
    }

    @Test
    public void supportPageForAGuestOpensAIHelpWithoutUser() {
        // uid=0 is treated as a guest: AIHelp is opened with empty user, name and server, while
        // lang zh_cn becomes the locale zh_CN and platform and sid become the tags "googleplay"
        // and "sid-3".
        AppUtils.openUrlInApp("http://server-jp.example/jedi_kefu/client/main.php?uid=0&sid=3&uname=Ann"
                + "&ulv=5&uvip=2&platform=googleplay&lang=zh_cn");
        String faq = lastFaq();
        assertTrue(faq, faq.startsWith("faq language=zh_CN user= name= server= "));
        assertTrue(faq, faq.contains("elva-tags=[googleplay, sid-3]"));
    }

    @Test
    public void appsFlyerEvents() {
        AppsFlyerHelper appsFlyer = AppsFlyerHelper.getInstance();
        // Traced against the expected log: the repeated register and tutorial calls log nothing,
        // level 3 and the second level 5 are dropped because they are not above the highest level
        // logged, levels are padded to three digits (5 gives "005"), and every event carries
        // customer=10001.
        appsFlyer.setCustomId("10001");
        appsFlyer.trackRegister();
        appsFlyer.trackRegister();
        appsFlyer.trackTutorialCompletion();
        appsFlyer.trackTutorialCompletion();
        appsFlyer.trackLevel(5);
        appsFlyer.trackLevel(3);
        appsFlyer.trackLevel(5);
        appsFlyer.trackLevel(6);
        appsFlyer.trackPurchase(1.5, "USD", "order-1");
        appsFlyer.appsflyerLogin("10001", 6);
        // Event values appear sorted by key because AppsFlyerLib copies them into a TreeMap before
        // logging; the login event is named "Login" and carries the customer id and level 6.
        assertEquals("[start com.almevia.p16.jp.googleplay, "
                + "event af_complete_registration {} customer=10001, "
                + "event af_tutorial_completion {} customer=10001, "
                + "event af_level_achieved {af_level=005} customer=10001, "
                + "event af_level_achieved {af_level=006} customer=10001, "
                + "event af_purchase {af_content_id=order-1, af_content_type=1, af_currency=USD, af_revenue=1.5} customer=10001, "
                + "event Login {af_customer_user_id=10001, af_level=6} customer=10001]", logs("AppsFlyer").toString());
    }

    @Test
    public void privacyShowsItsAlert() {
        // Building the privacy screen alone is enough for it to show its alert, titled "alert".
        Robolectric.buildActivity(ActivityPrivacy.class).setup();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("alert", shadowOf(alert).getTitle().toString());
    }

    @Test
    public void payShowsItsScreen() {
        ActivityPay pay = Robolectric.buildActivity(ActivityPay.class).setup().get();
        assertNotNull(pay.findViewById(android.R.id.content));
        // The pay screen puts exactly one view under the content root.
        assertEquals(1, ((android.view.ViewGroup) pay.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void webViewLoadsTheGivenUrl() {
        AppUtils.openUrlInApp("https://news.example/event");
        WebViewActivity page = next(game, WebViewActivity.class);
        // The WebView is taken as the first child of the content root, so this breaks if the
        // screen adds another view before it.
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://news.example/event", shadowOf(webView).getLastLoadedUrl());
    }
}
