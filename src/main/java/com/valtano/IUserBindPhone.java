/*
 * Binds a phone; ThirdPartyManager asks only the first implementation, if any.
 */
package com.valtano;

import android.app.Activity;

/**
 * SDK 用户绑定手机
 */
public interface IUserBindPhone {
    void userBindPhone(Activity activity);
}
