package com.valtano.login;

/**
 * Callback for the end of a logout. The flag carries the request result.
 */
public interface ILogoutListener {

    /**
     * 说明： 注销结束<br/>
     * @param isRequestSucceeded 请求结果
     * @param message 消息
     */
    void onLogoutFinished(final boolean isRequestSucceeded, final String message);
}
