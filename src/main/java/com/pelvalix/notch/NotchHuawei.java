/*
 * Detects a notch by calling the vendor's notch utility class through reflection via the
 * activity's class loader, then passes the result to the callback.
 */
package com.pelvalix.notch;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 华为刘海
 */
public class NotchHuawei extends NotchBase {

    NotchHuawei(Activity activity, INotchInitOK iNotchInitOK) {
        super(activity, iNotchInitOK);
    }

    @Override
    void init() {
        try {
            ClassLoader classLoader = mActivity.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            boolean ret = (boolean) get.invoke(HwNotchSizeUtil);
            if (ret) {
                Method getNotchSize = HwNotchSizeUtil.getMethod("getNotchSize");
                int[] notchSize = (int[]) getNotchSize.invoke(HwNotchSizeUtil);
                // Only a two-element array is accepted, and its second entry becomes the height;
                // otherwise hasNotch stays false even though the device reported a notch.
                if (notchSize != null && notchSize.length == 2) {
                    setHasNotch(true);
                    setStatusBarHeight(notchSize[1]);
                }
            }
            if (iNotchInitOK != null)
                iNotchInitOK.initOk(isHasNotch(), getStatusBarHeight());
        } catch (Exception e) {
            // A failure anywhere above, such as the class not loading, skips the callback
            // entirely.
            Log.e("Notch", e.toString());
        }
    }
}
