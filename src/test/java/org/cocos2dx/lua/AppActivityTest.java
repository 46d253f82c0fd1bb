/*
 * Checks what launching AppActivity in GameTestBase's setup leaves behind: MyPlatform and the
 * static context point at the game, AppsFlyer has started for the package, AIHelp has been set up
 * with the name P16, and the device id is stored and stays the same across reads.
 */
package org.cocos2dx.lua;

import com.almevia.platform.LocalUser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AppActivityTest extends GameTestBase {

    @Test
    public void startSetsUpBridgeAppsFlyerAIHelpAndPlatform() {
        assertSame(game, MyPlatform.mAppActivity);
        assertSame(game, AppActivity.getContext());
        assertNotNull(AppsFlyerHelper.getInstance());
        assertTrue(logs("AppsFlyer").contains("start com.almevia.p16.jp.googleplay"));
        assertTrue(logs("ELvaChatServiceSdk").contains("name P16"));
        String deviceId = MyPlatform.getDeviceId();
        assertEquals(deviceId, LocalUser.readDeviceId());
        assertEquals(deviceId, MyPlatform.getDeviceId());
    }
}
