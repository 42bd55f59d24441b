/*
 * Detects a notch by querying a vendor feature class through reflection with the notch flag and,
 * if supported, reports a fixed height of 32 to the callback.
 */
package com.pelvalix.notch;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * VIVO刘海
 */
public class NotchVivo extends NotchBase {

    NotchVivo(Activity activity, INotchInitOK iNotchInitOK) {
        super(activity, iNotchInitOK);
    }
    public static final int VIVO_FILLET = 0x00000008;    // 是否有圆角
    public static final int VIVO_NOTCH = 0x00000020;    // 是否有刘海
    @Override
    void init() {
        try {
            ClassLoader classLoader = mActivity.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // The flag bit selects which feature is asked about; only the notch bit is queried
            // here.
            boolean notch = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
            if (notch) {
                setHasNotch(true);
                setStatusBarHeight(32);
            }
            if (iNotchInitOK != null)
                iNotchInitOK.initOk(isHasNotch(), getStatusBarHeight());
        } catch (Exception e) {
            // Reflection failures are only logged and the callback is skipped.
            Log.e("Notch", e.toString());
        }
    }
}
