package com.wx.sdk.common;

/**
 * The wx channel's application.
 */
public class WxApplication extends BaseWxApplication {
}
