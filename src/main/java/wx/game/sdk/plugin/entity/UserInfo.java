/*
 * Logged-in user from the channel server; UserHelper, in the same package, writes the
 * package-private fields, and other code reads them through getters.
 */
package wx.game.sdk.plugin.entity;

/**
 * 渠道服登录用户
 */
public class UserInfo {
    String ucId;
    public String token;
    public String username;
    /**
     * Boxed so a missing login time is null rather than 0.
     */
    Long serverLoginTimestamp;
    boolean isRegister;
    String thirdChannelId;

    public String getUcId() {
        return ucId;
    }

    public String getToken() {
        return token;
    }

    public Long getServerLoginTimestamp() {
        return serverLoginTimestamp;
    }

    public boolean getIsRegister() {
        return isRegister;
    }

    public String getThirdChannelId() {
        return thirdChannelId;
    }
}
