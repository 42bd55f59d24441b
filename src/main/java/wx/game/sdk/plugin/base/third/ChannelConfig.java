package wx.game.sdk.plugin.base.third;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The channel's settings, read from the application's meta-data.
 */
public enum ChannelConfig {
    INSTANCE;

    private Bundle metaData = new Bundle();

    public ChannelConfig initConfig(Context context) {
        try {
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            metaData = bundle == null ? new Bundle() : bundle;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The setting as text (a number in the manifest is given as its digits), or null.
     */
    public String getString(String key) {
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
