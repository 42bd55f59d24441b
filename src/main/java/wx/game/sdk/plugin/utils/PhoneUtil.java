package wx.game.sdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The SDK's device id: the device's ANDROID_ID, or a random id kept in the app's preferences
 * where the device has none.
 */
public class PhoneUtil {
    public static String newDevicesId = "";

    public static void init(Context context) {
        if (TextUtils.isEmpty(newDevicesId)) {
            getNewDeviceId(context);
        }
    }

    public static String getNewDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            SharedPreferences preferences = context.getSharedPreferences("wx_device", Context.MODE_PRIVATE);
            id = preferences.getString("device_id", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("device_id", id).apply();
            }
        }
        newDevicesId = id;
        return id;
    }
}
