/*
 * Shares text, links or images to a named platform, reporting to the given listener.
 */
package com.valtano.share;

import com.valtano.IThirdParty;

public interface IShare extends IThirdParty {
    void shareText(String text, String platform, IShareListener listener);

    void shareUrl(String url, String title, String desc, String platform, IShareListener listener);

    void shareImage(String path, String imageUrl, String platform, IShareListener listener);
}
