package com.valtano.login;

/**
 * Callback for the end of a login; the user info's result field tells success (1) from failure (0).
 */
public interface ILoginListener {
    void onLoginFinished(boolean isRequestSucceeded, ThirdPartyUserInfo userInfo);
}
