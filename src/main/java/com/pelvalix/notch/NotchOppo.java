/*
 * Detects a notch from a package-manager system feature flag and reports it with a fixed height to
 * the callback.
 */
package com.pelvalix.notch;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * OPPO刘海
 */
public class NotchOppo extends NotchBase {

    NotchOppo(Activity activity, INotchInitOK iNotchInitOK) {
        super(activity, iNotchInitOK);
    }

    @Override
    void init() {
        try {
            PackageManager packageManager = mActivity.getPackageManager();
            //判断是否有刘海屏
            boolean ret = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            if (ret) {
                setHasNotch(ret);
                setStatusBarHeight(80);//固定按80像素
            }
            // Runs in both cases, so a device without the feature reports false and 0; an
            // exception skips it.
            if (iNotchInitOK != null)
                iNotchInitOK.initOk(isHasNotch(), getStatusBarHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
