/*
 * Gets the activity's display cutout and reports to the init callback whether it has any bounding
 * rects, plus a height. On Q and later the cutout comes from the default display; before Q it
 * comes from the decor view's root insets.
 */
package com.pelvalix.notch;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Android P 及以上的刘海: read from the display cutout; the height is the deepest safe inset.
 */
public class NotchAndroidP extends NotchBase {

    NotchAndroidP(Activity activity, INotchInitOK iNotchInitOK) {
        super(activity, iNotchInitOK);
    }

    @Override
    void init() {
        DisplayCutout cutout = null;
        // Before Q the root insets can be null, for example before the decor view is attached, so
        // cutout stays null and no notch is recorded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cutout = mActivity.getWindowManager().getDefaultDisplay().getCutout();
        } else {
            WindowInsets insets = mActivity.getWindow().getDecorView().getRootWindowInsets();
            cutout = insets == null ? null : insets.getDisplayCutout();
        }
        if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
            setHasNotch(true);
            // The largest of the four safe insets becomes the height. Top 80 with the others 0
            // gives 80; a landscape cutout with left 120 gives 120.
            setStatusBarHeight(Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                    Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight())));
        }
        // The callback runs even when no cutout is found, with whatever isHasNotch and
        // getStatusBarHeight already hold.
        if (iNotchInitOK != null)
            iNotchInitOK.initOk(isHasNotch(), getStatusBarHeight());
    }
}
