package com.base;

import android.app.Application;

import com.valtano.ThirdPartyManager;

/**
 * The game's application: creates the third parties that the manifest lists and hands them the
 * application's start and end.
 */
public class ApplicationBase extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ThirdPartyManager.onCreate(this);
    }

    @Override
    public void onTerminate() {
        ThirdPartyManager.onTerminate();
        super.onTerminate();
    }
}
