/*
 * Starts the game's platform services once the Cocos2d-x activity exists.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import com.almevia.platform.JediPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity, started by the launcher: it sets up the platform bridge, AppsFlyer, AIHelp
 * and the account platform.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that MyPlatform's Lua entry points can reach this activity.
        MyPlatform.mAppActivity = this;
        new AppsFlyerHelper(this);
        AIHelpHelper.getInstance().init(this);
        // Opens LocalUser's preferences, which the login screen and getDeviceId read.
        JediPlatform.getInstance().init(this);
    }
}
