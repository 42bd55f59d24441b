/*
 * ThirdPartyManager.sdkInit calls every implementation with the activity, in manifest order.
 */
package com.valtano;

import android.app.Activity;

/**
 * 渠道SDK初始化
 */
public interface ISDKInit {
    void sdkInit(Activity activity);
}
