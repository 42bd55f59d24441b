/*
 * Returns the push registration id; only the first implementation is asked.
 */
package com.valtano;

import android.content.Context;

/**
 * 推送注册ID
 */
public interface IPushRegister {
    String getRegisterId(Context context);
}
