/*
 * For both calls, ThirdPartyManager uses only the first implementation.
 */
package com.valtano;

import android.app.Activity;

/**
 * TapTap 动态与更新
 */
public interface ITapTap {
    void openMoment(Activity activity);

    void updateGame(Activity activity);
}
