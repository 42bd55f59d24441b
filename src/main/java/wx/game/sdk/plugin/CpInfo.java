package wx.game.sdk.plugin;

/**
 * The game's settings at the channel server.
 */
public class CpInfo {
    public static String packageId = "";
}
