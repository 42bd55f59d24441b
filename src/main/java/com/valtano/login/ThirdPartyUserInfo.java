/*
 * Login result passed to ILoginListener; LoginManager copies all five fields into JSON.
 */
package com.valtano.login;

/**
 * 第三方登录用户信息
 */
public class ThirdPartyUserInfo {
    public String openID = "";
    public String token = "";
    public int action;
    public int result;
    public long loginTimestamp;
}
