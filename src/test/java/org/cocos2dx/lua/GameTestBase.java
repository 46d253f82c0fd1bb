/*
 * Gives each shell test a running PlatformServer and a fully set-up AppActivity, and stops the
 * server afterwards. Tests move from screen to screen by following the intent the previous screen
 * started, type and click by view id, and pump the main looper while work from other threads lands
 * on it. Results are read from Robolectric's captured log rather than returned: the Lua bridge
 * logs each value it hands to Lua as "call handle value" under its tag, and the SDK classes log
 * under their own tags.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.almevia.platform.ActivityLogin;
import com.almevia.platform.server.PlatformServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the platform server stand-in and the game, as the launcher does, for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * The handle openLogin passes as the game's Lua function; luaLogin expects the first Lua call
     * to start with "7 ".
     */
    protected static final int LUA_FUNC = 7;
    protected PlatformServer server;
    protected AppActivity game;

    @Before
    public void startGame() throws Exception {
        server = PlatformServer.start();
        // setup() drives the activity through create, start and resume, so the game has done its
        // launch work before any test body runs.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The game's Lua asks for a login; the login screen comes up. */
    protected ActivityLogin openLogin() {
        MyPlatform.PlatformLogin(LUA_FUNC);
        return next(game, ActivityLogin.class);
    }

    /** The activity that from started, brought up. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent it returns, so each call sees the next
        // started screen; if nothing was started it gives null and getComponent fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built with the very intent that was started, so the extras the caller put
        // in reach it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        // performClick is true only when a click listener ran, so this also fails on a view that
        // has none.
        assertTrue(screen.findViewById(id).performClick());
    }

    /** Runs the UI thread until done holds, as the server's answers arrive. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 seconds; sleeping 10 ms between checks lets other threads, such as the
        // server's replies, make progress, and idle then runs what they posted to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the UI thread a while, for what should not happen to have had its chance. */
    protected static void settle() throws InterruptedException {
        // Polls for 300 ms, so the main looper is idled about every 10 ms in that time before the
        // test checks that nothing happened.
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Each value handed to a Lua function, as "handle value". */
    protected static List<String> luaCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            // Only the bridge's "call " lines count; substring(5) drops that prefix, e.g. "call 7
            // {...}" becomes "7 {...}".
            if (item.msg.startsWith("call ")) {
                calls.add(item.msg.substring(5));
            }
        }
        return calls;
    }

    /** Waits for the login that the game's Lua function gets. */
    protected static JSONObject luaLogin() throws Exception {
        waitUntil(() -> !luaCalls().isEmpty());
        String call = luaCalls().get(0);
        // The call itself is the failure message; for "7 {...}" the first space is at index 1, so
        // the JSON starts at index 2.
        assertTrue(call, call.startsWith(LUA_FUNC + " "));
        return new JSONObject(call.substring(call.indexOf(' ') + 1));
    }

    /** The latest FAQ view that AIHelp was asked to show. */
    protected static String lastFaq() {
        List<String> messages = logs("ELvaChatServiceSdk");
        // The last logged AIHelp line; fails with IndexOutOfBoundsException if nothing was logged
        // under that tag.
        return messages.get(messages.size() - 1);
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
