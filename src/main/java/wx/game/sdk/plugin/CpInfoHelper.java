package wx.game.sdk.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import wx.game.sdk.plugin.base.third.ChannelConfig;

/**
 * Reads the game's package id at the channel server from the manifest's meta-data WX_PACKAGE_ID.
 */
public class CpInfoHelper {
    public static final String WX_PACKAGE_ID = "WX_PACKAGE_ID";

    public static void checkGameConfig(Activity activity) {
        String packageId = ChannelConfig.INSTANCE.initConfig(activity).getString(WX_PACKAGE_ID);
        if (TextUtils.isEmpty(packageId)) {
            Log.e("CpInfoHelper", "checkGameConfig: meta-data " + WX_PACKAGE_ID + " is missing");
            return;
        }
        CpInfo.packageId = packageId;
    }
}
