// Stand-in for the Cocos2d-x Lua bridge (a whole engine, not rebuilt): no Lua runs here, so each
// value that would go to a Lua function is logged under the tag "Cocos2dxLuaJavaBridge" with the
// function's handle, for a run to read. Lua runs on the GL thread alone: a call from another thread
// would race it, so it is refused and logged as an error.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return toLua("call " + luaFunctionId + " " + value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return toLua("release " + luaFunctionId);
    }

    private static int toLua(String message) {
        // Cocos2d-x makes no thread check here and calls into Lua from whatever thread calls it.
        if (!Thread.currentThread().getName().equals(Cocos2dxGLSurfaceView.GL_THREAD)) {
            Log.e(TAG, "off the GL thread: " + message);
            return -1;
        }
        Log.i(TAG, message);
        return 0;
    }
}
