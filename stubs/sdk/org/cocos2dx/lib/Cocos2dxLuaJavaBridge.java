// Stand-in for the Cocos2d-x Lua bridge (a whole engine, not rebuilt): no Lua runs here, so each
// value that would go to a Lua function is logged under the tag "Cocos2dxLuaJavaBridge" with the
// function's handle, for a run to read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "call " + luaFunctionId + " " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
        return 0;
    }
}
