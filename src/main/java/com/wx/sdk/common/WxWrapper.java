package com.wx.sdk.common;

/**
 * The wx channel's wrapper: BaseWrapper with no extra modules.
 */
public class WxWrapper extends BaseWrapper {
    @Override
    public void moduleConfig() {
    }

    @Override
    public void submitFirstEvent(String token) {
    }
}
