/*
 * Detects a notch by reading a system property through reflection and, when it equals "1", takes
 * the height from the platform dimension resource named notch_height.
 */
package com.pelvalix.notch;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 小米刘海屏
 */
public class NotchXiaomi extends NotchBase {

    NotchXiaomi(Activity activity, INotchInitOK iNotchInitOK){
        super(activity, iNotchInitOK);
    }

    @Override
    void init() {
        try {
            ClassLoader classLoader=mActivity.getClassLoader();
            Class SystemProperties=classLoader.loadClass("android.os.SystemProperties");
            Method get=SystemProperties.getMethod("get",String.class);
            String ret= (String) get.invoke(SystemProperties,"ro.miui.notch");
            boolean hasNotch = (ret.compareTo("1") == 0);
            if (hasNotch) {
                int statusBarHeight = 0;
                // getIdentifier returns 0 when the resource does not exist, so the positive check
                // keeps hasNotch false rather than reporting a notch with no height.
                int resourceId = mActivity.getResources().getIdentifier("notch_height",
                        "dimen", "android");
                if (resourceId > 0) {
                    // Converted to whole pixels for the current display.
                    statusBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
                    setHasNotch(true);
                    setStatusBarHeight(statusBarHeight);
                }
            }
            if (iNotchInitOK != null)
                iNotchInitOK.initOk(isHasNotch(), getStatusBarHeight());
        } catch (Exception e) {
            Log.e("Notch", e.toString());
        }
    }
}
