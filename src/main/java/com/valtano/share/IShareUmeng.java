/*
 * Direct sharing to a platform chosen by a flag string, plus setters for the Weixin, QQ Zone and
 * Sina Weibo credentials. It extends IThirdParty, so ThirdPartyManager can create it from the
 * manifest list.
 */
package com.valtano.share;

import com.valtano.IThirdParty;

public interface IShareUmeng extends IThirdParty {
    void directShareText(String platformFlag, String text, String path, IShareListener listener);

    void directShareUrl(String platformFlag, String url, String title, String text, String path, IShareListener listener);

    void directShareImage(String platformFlag, String url, String text, String path, IShareListener listener);

    void directShareImageForUnity(String platformFlag, String path);

    void setWeixin(String appId, String appSecret);

    void setQQZone(String appId, String appKey);

    void setSinaWeibo(String appKey, String appSecret);
}
