/*
 * Login success carries the parsed UserInfo; pay success and failure carry the pass order id, and
 * success also a double price.
 */
package wx.game.sdk.plugin;

import wx.game.sdk.plugin.entity.UserInfo;

/**
 * The wx SDK's callbacks to the channel wrapper.
 */
public interface SdkPluginListener {
    void onInitSuccess();

    void onInitFailure(String msg);

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailure(String msg);

    void onLoginCancel();

    void onLogout();

    void onExitGame();

    void onPaySuccess(String passorderID, double price);

    void onPayFailure(String passorderID);

    void onPayCancel();
}
