/*
 * Opens customer service; ThirdPartyManager calls every implementation, not only the first.
 */
package com.valtano;

import android.app.Activity;

/**
 * 打开客服
 */
public interface IOpenUserServer {
    void openUserServer(Activity activity);
}
