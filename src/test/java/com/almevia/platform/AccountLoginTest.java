/*
 * Robolectric tests that drive the login screens by typing and clicking, then check what reached
 * Lua, AppsFlyer and LocalUser. GameTestBase supplies the test server, the game activity and the
 * helpers used here, and each test adds its own accounts. JediPlatform starts ActivityBind from
 * the game activity, so the guest tests look for the bind screen there.
 */
package com.almevia.platform;

import com.almevia.p16.jp.googleplay.R;

import java.lang.reflect.Field;

import org.cocos2dx.lua.GameTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account login, guest login with bind, and auto-login, from the login screen. */
public class AccountLoginTest extends GameTestBase {

    /**
     * Fills both fields on a freshly opened login screen and presses login, without waiting for
     * the server.
     */
    private ActivityLogin loginAs(String account, String password) {
        ActivityLogin login = openLogin();
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void accountLoginReachesLuaAndIsFilledInNextTime() throws Exception {
        server.addAccount("alice", "secret", "alice@mail.example");
        ActivityLogin login = loginAs("alice", "secret");

        JSONObject lua = luaLogin();
        assertEquals(1, lua.getInt("result"));
        assertEquals("10001", lua.getString("uid"));
        assertFalse(lua.getString("token").isEmpty());
        assertTrue(login.isFinishing());
        // The login event must carry the server's uid as AppsFlyer's customer id, because
        // MyPlatform sets that id before tracking.
        assertTrue(logs("AppsFlyer").toString(), logs("AppsFlyer").contains("event af_login {} customer=10001"));

        // A second login screen must show the account and password kept by the first login, and
        // the channel saved with it.
        ActivityLogin again = openLogin();
        assertEquals("alice", again.getEditTextString("et_account"));
        assertEquals("secret", again.getEditTextString("et_password"));
        assertEquals("jedi", LocalUser.readChannel());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndLogsNobodyIn() throws Exception {
        server.addAccount("alice", "secret", "alice@mail.example");
        ActivityLogin login = loginAs("alice", "guess");

        // The toast text is the server's data field, passed on by HttpRequest. settle lets pending
        // work run before the test checks that Lua got nothing and the screen stays open.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(luaCalls().isEmpty());
        assertFalse(login.isFinishing());
        assertEquals(null, LocalUser.readChannel());
    }

    @Test
    public void nextStartLogsInAgainThroughKeptChannel() throws Exception {
        server.addAccount("alice", "secret", "alice@mail.example");
        loginAs("alice", "secret");
        String uid = luaLogin().getString("uid");

        // Setting the static isFirst flag makes the next login screen act as on a fresh start, so
        // it logs in again through the kept channel with nothing typed.
        Field isFirst = ActivityLogin.class.getDeclaredField("isFirst");
        isFirst.setAccessible(true);
        isFirst.set(null, true);
        ActivityLogin next = openLogin();
        // The count reaches 2 only when the automatic login reaches Lua, and it must carry the
        // same uid as the first login.
        waitUntil(() -> luaCalls().size() == 2);
        assertTrue(luaCalls().get(1).contains("\"uid\":\"" + uid + "\""));
        assertTrue(next.isFinishing());
    }

    /** A first guest login goes to the game; the second one offers to bind. Gives the guest's uid. */
    private String guestUntilBindIsOffered() throws Exception {
        click(openLogin(), R.id.btn_guest_login);
        String uid = luaLogin().getString("uid");
        click(openLogin(), R.id.btn_guest_login);
        // On the second guest login, JediPlatform stores the result and starts ActivityBind, so
        // Lua still has only one call.
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(1, luaCalls().size());
        return uid;
    }

    @Test
    public void guestGoesStraightToGameOnceThenIsOfferedBindAndCanGoBack() throws Exception {
        String uid = guestUntilBindIsOffered();
        ActivityBind bind = next(game, ActivityBind.class);
        // Going back must deliver the stored guest login to Lua.
        click(bind, R.id.btn_back);
        assertEquals(2, luaCalls().size());
        assertTrue(luaCalls().get(1).contains("\"uid\":\"" + uid + "\""));
    }

    @Test
    public void guestBindsAnAccountAndLogsIn() throws Exception {
        String uid = guestUntilBindIsOffered();
        ActivityBind bind = next(game, ActivityBind.class);
        type(bind, R.id.et_account, "bob");
        type(bind, R.id.et_password, "pw1");
        type(bind, R.id.et_password1, "pw1");
        type(bind, R.id.et_mail, "bob@mail.example");
        click(bind, R.id.btn_bind);
        waitUntil(() -> luaCalls().size() == 2);
        assertTrue(luaCalls().get(1).contains("\"uid\":\"" + uid + "\""));
        assertEquals("The account bob is bound", ShadowToast.getTextOfLatestToast());
        assertEquals("bob", LocalUser.readAccount());

        // Logging in as the bound account must give the guest's uid, which shows that the bind
        // attached bob to that uid.
        loginAs("bob", "pw1");
        waitUntil(() -> luaCalls().size() == 3);
        assertTrue(luaCalls().get(2).contains("\"uid\":\"" + uid + "\""));
    }
}
