/*
 * Base class whose attachBaseContext does nothing unless a subclass overrides it.
 */
package com.valtano;

import android.app.Application;

/**
 * 供自己搭建渠道可以继承实现该接口，接入到其他协助渠道平台
 * 注意：该接口是把渠道自己的attach放到此执行
 */
public abstract class IAttachBaseContext {
    public void attachBaseContext(Application application) {

    }
}
