/*
 * Opens the user center; ThirdPartyManager calls every implementation, not only the first.
 */
package com.valtano;

import android.app.Activity;

/**
 * 打开用户中心
 */
public interface IOpenUserCenter {
    void openUserCenter(Activity activity);
}
