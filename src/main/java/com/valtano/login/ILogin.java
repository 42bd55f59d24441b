/*
 * LoginManager calls login and logout on the first registered implementation only.
 */
package com.valtano.login;

/**
 * 渠道登录
 */
public interface ILogin {
    boolean login(ILoginListener listener);

    void logout(ILogoutListener listener);

    void changeAccount();
}
