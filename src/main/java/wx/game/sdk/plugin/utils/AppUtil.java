package wx.game.sdk.plugin.utils;

import android.app.Activity;

public class AppUtil {
    /**
     * An activity that exists and is neither finishing nor destroyed.
     */
    public static boolean activityIsAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
