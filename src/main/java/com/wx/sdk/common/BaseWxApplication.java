/*
 * Application base that, during onCreate, runs the superclass, then sets two GlobalConfig flags,
 * then hands itself to GameSdk.onCreateApplication, then calls the onModuleCreateApp subclass
 * hook. AttachContext separately passes the application to GameSdk.attachBaseContext.
 */
package com.wx.sdk.common;

import android.app.Application;
import android.util.Log;

import com.base.GlobalConfig;
import com.base.activity.CommonApplication;

import wx.game.sdk.plugin.GameSdk;

public abstract class BaseWxApplication extends CommonApplication {
    @Override
    public void onCreate() {
        Log.d("WxApplication", "onCreate: onCreate");
        super.onCreate();
        initGlobalConfig();
        GameSdk.onCreateApplication(this);
        // 模块类
        onModuleCreateApp();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void initGlobalConfig() {
        // Set before GameSdk sees the application, so the flags are already in place during its
        // setup.
        GlobalConfig.mbFullScene = true;
        GlobalConfig.sensorCallGame = true;
    }

    @Override
    protected void AttachContext(Application application) {
        Log.d("WxApplication", "AttachContext: AttachContext");
        GameSdk.attachBaseContext(application);
    }

    protected void onModuleCreateApp() {

    }
}
