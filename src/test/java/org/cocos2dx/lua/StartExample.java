/*
 * Runs as a test to show the game's first login screen: starts PlatformServer, launches
 * AppActivity, asks MyPlatform for a login with Lua handle 1, builds ActivityLogin from the intent
 * that request started, and prints its view tree to standard output. The server is stopped in
 * finally, so it is stopped even when a step throws.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almevia.platform.ActivityLogin;
import com.almevia.platform.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the game under Robolectric against the platform server
 * stand-in, opens the login as the game's Lua does, and prints the screen that comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        PlatformServer server = PlatformServer.start();
        try {
            AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
            MyPlatform.PlatformLogin(1);
            Activity login = Robolectric.buildActivity(ActivityLogin.class, shadowOf(game).getNextStartedActivity()).setup().get();
            System.out.println("Screen: " + login.getClass().getSimpleName());
            print(login.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        } finally {
            server.stop();
        }
    }

    /**
     * Prints one line per view, two more spaces of indent per level; e.g. a visible Button with id
     * ok and text OK one level under the content root prints as "    Button ok "OK"".
     */
    private static void print(View view, String indent) {
        // getResourceEntryName throws Resources.NotFoundException for an id that is not a
        // resource, such as one from View.generateViewId.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Anything but VISIBLE, so INVISIBLE and GONE alike, prints as hidden.
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
