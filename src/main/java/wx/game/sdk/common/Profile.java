/*
 * Compile-time constants describing the plugin: version name and code, package name, company and
 * environment labels, and flags for logging, debug mode and test APK updates.
 */
package wx.game.sdk.common;

public class Profile {
    public static  final String PLUGIN_VERSION_NAME = "2.0.8";
    public static  final int PLUGIN_VERSION_CODE    = 67;
    public static  final String PLUGIN_PACKAGE_NAME = "wx.game.sdk.plugin";
    public static  final String COMPANY             = "wx";
    public static  final String ENVIRONMENT         = "test";
    public static  final boolean LOG_ENABLED        = true; // log开关
    public static  final boolean DEBUG_MODE         = false; // debug模式判断标识
    public static  final boolean IS_TEST_UPDATE_APK         = false;
}
