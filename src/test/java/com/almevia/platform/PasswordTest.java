/*
 * Robolectric tests of the change-password and find-password screens opened from the login screen,
 * checked through toasts and LocalUser.
 */
package com.almevia.platform;

import com.almevia.p16.jp.googleplay.R;

import org.cocos2dx.lua.GameTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changing and finding a password from the login screen. */
public class PasswordTest extends GameTestBase {

    private ActivityChangPwd openChange(String newPassword, String newPassword1) {
        // Saving the account before the login screen opens lets the change screen fill it in,
        // which the assertion below checks.
        LocalUser.saveAccount("dave");
        ActivityLogin login = openLogin();
        click(login, R.id.tv_change_password);
        ActivityChangPwd change = next(login, ActivityChangPwd.class);
        assertEquals("dave", change.getEditTextString("et_account"));
        type(change, R.id.et_password_old, "old");
        type(change, R.id.et_password_new, newPassword);
        type(change, R.id.et_password_new1, newPassword1);
        click(change, R.id.btn_change_pwd);
        return change;
    }

    @Test
    public void changePasswordKeepsTheNewOne() throws Exception {
        server.addAccount("dave", "old", "dave@mail.example");
        ActivityChangPwd change = openChange("new", "new");

        // The screen closes only after the server accepts the change, and the new password must
        // then be kept for the next login.
        waitUntil(change::isFinishing);
        assertEquals("The password is changed", ShadowToast.getTextOfLatestToast());
        assertEquals("new", LocalUser.readPassword());
    }

    @Test
    public void differingNewPasswordsAreRefused() throws Exception {
        server.addAccount("dave", "old", "dave@mail.example");
        ActivityChangPwd change = openChange("new", "other");

        // Differing new passwords are refused on the device; the single toast after settle shows
        // that no server answer followed.
        assertEquals(change.getString(R.string.jd_text_password_not_same), ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(change.isFinishing());
    }

    @Test
    public void findPasswordNamesWhereTheMailWent() throws Exception {
        server.addAccount("dave", "old", "dave@mail.example");
        ActivityLogin login = openLogin();
        click(login, R.id.tv_find_password);
        ActivityFindPwd find = next(login, ActivityFindPwd.class);
        type(find, R.id.et_account, "dave");
        click(find, R.id.btn_send_mail);
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        // The toast must end with the account's mail address as the test server stored it.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("dave@mail.example"));
    }
}
