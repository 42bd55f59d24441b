package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the cocos2d-x engine's activity (the engine itself is not part of this project).
 * It keeps the static context the engine offers and runs "game thread" work in order on the main
 * looper; no GL surface or renderer is created.
 */
public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    private final Handler mGameThread = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /**
     * Queues the runnable on the engine's thread.
     */
    public void runOnGLThread(Runnable runnable) {
        mGameThread.post(runnable);
    }
}
