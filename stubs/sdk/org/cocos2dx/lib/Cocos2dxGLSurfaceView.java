// Stand-in for the Cocos2d-x engine's GL view (a whole engine, not rebuilt): queueEvent runs the
// event on the stand-in's one GL thread, where Lua runs, and waits for it, so a run reads its
// effects at once.
package org.cocos2dx.lib;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView {
    static final String GL_THREAD = "GLThread";
    private static final Cocos2dxGLSurfaceView sInstance = new Cocos2dxGLSurfaceView();
    private final ExecutorService mGLThread = Executors.newSingleThreadExecutor(event -> {
        Thread thread = new Thread(event, GL_THREAD);
        thread.setDaemon(true);
        return thread;
    });

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void queueEvent(Runnable event) {
        try {
            // Cocos2d-x queues the event and returns at once; this stub waits and rethrows its
            // failure.
            mGLThread.submit(event).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }
}
