package wx.game.sdk.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.draralia.utils.DeviceInfo;

/**
 * The SDK's device id: the game's own device id from DeviceInfo.
 */
public class PhoneUtil {
    public static String newDevicesId = "";

    public static void init(Context context) {
        if (TextUtils.isEmpty(newDevicesId)) {
            getNewDeviceId(context);
        }
    }

    public static String getNewDeviceId(Context context) {
        newDevicesId = DeviceInfo.GetPhoneUUID();
        return newDevicesId;
    }
}
