/*
 * Robolectric tests of the registration screen opened from the login screen: a successful
 * registration, the local password check, and the agreement box and protocol link.
 */
package com.almevia.platform;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.almevia.p16.jp.googleplay.R;

import org.cocos2dx.lua.GameTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering from the login screen. */
public class RegisterTest extends GameTestBase {

    private ActivityRegist openRegist(String account, String password, String password1) {
        ActivityLogin login = openLogin();
        click(login, R.id.btn_account_regist);
        ActivityRegist regist = next(login, ActivityRegist.class);
        type(regist, R.id.et_account, account);
        type(regist, R.id.et_password, password);
        type(regist, R.id.et_password1, password1);
        type(regist, R.id.et_mail, account + "@mail.example");
        return regist;
    }

    @Test
    public void registerClosesBothScreensAndLogsIn() throws Exception {
        ActivityRegist regist = openRegist("carol", "pw", "pw");
        click(regist, R.id.btn_regist);

        JSONObject lua = luaLogin();
        assertEquals(1, lua.getInt("result"));
        assertTrue(regist.isFinishing());
        // Registration must also close the login screen, found through ActivityLogin's static
        // sInstance.
        assertTrue(ActivityLogin.sInstance.isFinishing());
        // The new account must be kept for the next login screen.
        assertEquals("carol", LocalUser.readAccount());
    }

    @Test
    public void differingPasswordsAreRefusedAndPostNothing() throws Exception {
        ActivityRegist regist = openRegist("carol", "pw", "pw2");
        click(regist, R.id.btn_regist);

        assertEquals(regist.getString(R.string.jd_text_password_not_same), ShadowToast.getTextOfLatestToast());
        // settle lets pending work run. One toast and no Lua call show that nothing was posted.
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(luaCalls().isEmpty());
        assertFalse(regist.isFinishing());
    }

    @Test
    public void agreementBoxEnablesRegisterAndProtocolLinkOpensBrowser() {
        ActivityRegist regist = openRegist("carol", "pw", "pw");
        CheckBox agree = regist.findViewById(R.id.cb_use_protocol);
        Button register = regist.findViewById(R.id.btn_regist);
        // The box starts checked. Unchecking it disables register while the box itself stays
        // usable, and checking it again re-enables register.
        assertTrue(agree.isChecked() && register.isEnabled());
        agree.performClick();
        assertFalse(register.isEnabled());
        assertTrue(agree.isEnabled());
        agree.performClick();
        assertTrue(register.isEnabled());

        click(regist, R.id.tv_user_file);
        // The protocol link must start a view Intent whose address carries a language parameter.
        Intent browser = shadowOf(regist).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://api.example/platform/v2/user_protocol.php?language="));
    }
}
