// Stand-in for the Cocos2d-x engine's GL view (a whole engine, not rebuilt): with no GL thread here,
// queueEvent runs the event at once.
package org.cocos2dx.lib;

public class Cocos2dxGLSurfaceView {
    private static final Cocos2dxGLSurfaceView sInstance = new Cocos2dxGLSurfaceView();

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void queueEvent(Runnable event) {
        event.run();
    }
}
