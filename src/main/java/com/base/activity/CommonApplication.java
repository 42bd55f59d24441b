/*
 * Application base that creates the CallNativeJava singleton before the parent onCreate runs.
 * After attachBaseContext it calls the overridable AttachContext hook, printing and swallowing any
 * exception the hook throws.
 */
package com.base.activity;

import android.app.Application;
import android.content.Context;

import com.base.ApplicationBase;

public abstract class  CommonApplication extends ApplicationBase {
    @Override
    public void onCreate() {
	CallNativeJava.Instance();
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            AttachContext(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void AttachContext(Application base){}
}
