/*
 * Static flag, on by default; setLogEnabled changes it process-wide.
 */
package wx.game.sdk.plugin.utils;

/**
 * The SDK's log switch.
 */
public class LogUtil {
    private static boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
