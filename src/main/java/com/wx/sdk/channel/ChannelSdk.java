/*
 * Holds the process-wide channel SDK state and is the entry point the game calls: init once with
 * an Activity and SdkConfig, then login and pay. init stores the Activity and config and pushes
 * the debug and log flags into NetCore and both loggers. It then reads the WX_CHANNEL_URL manifest
 * meta-data as NetCore's base URL and starts ChannelRequest.netInit on the UI thread. login and
 * pay only forward to ChannelRequest with the callback interfaces defined here. changeY2F and
 * getMetaData are static helpers that need no init.
 */
package com.wx.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.base.GameActivityBase;
import com.wx.sdk.channel.net.NetCore;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import wx.game.sdk.plugin.CpInfoHelper;
import wx.game.sdk.plugin.GameOrderInfo;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.plugin.utils.PhoneUtil;

public class ChannelSdk {
    /**
     * Key of the manifest meta-data entry whose value becomes NetCore's base URL.
     */
    public static final String WX_CHANNEL_URL = "WX_CHANNEL_URL";

    private SdkConfig mConfig;
    private UserInfo mUserInfo;
    private Activity mActivity;
    private static ChannelSdk channelSdk;

    public Activity getActivity() {
        return mActivity;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock keeps two threads
     * from both constructing one.
     */
    public static ChannelSdk getInstance() {
        if (channelSdk == null) {
            synchronized (ChannelSdk.class) {
                if (channelSdk == null) {
                    channelSdk = new ChannelSdk();
                }
            }
        }
        return channelSdk;
    }

    private ChannelSdk() {
    }

    public void init(final Activity act, ChannelSdk.SdkConfig sdkConfig) {
        this.mActivity = act;
        CpInfoHelper.checkGameConfig(act);
        // PhoneUtil.init and NetCore.setDebug run before netInit starts, because netInit reads
        // PhoneUtil.newDevicesId and picks packageid by the debug flag.
        PhoneUtil.init(mActivity);
        this.mConfig = sdkConfig;
        NetCore.getNetCore().setDebug(mConfig.isDebug());
        LogUtil.setLogEnabled(mConfig.isShowLog());
        Logger.setLogEnabled(mConfig.isShowLog());
        String wxChannelUrl = getMetaData(act, WX_CHANNEL_URL);
        GameActivityBase.pListener.affirm();
        // With no meta-data value the base URL is left unchanged and only an error is logged;
        // netInit still runs.
        if (TextUtils.isEmpty(wxChannelUrl)) {
            Log.e("wx", "init: 渠道服配置对于的基础域名 ");
        } else {
            NetCore.setBaseUrl(wxChannelUrl);
        }
        // Activity.runOnUiThread runs netInit at once when init is already on the UI thread, and
        // posts it there otherwise.
        act.runOnUiThread(() -> ChannelRequest.netInit(act));
    }

    public void login(String url, String channelUid, String token, String nick, ChannelUserCallback channelCallback) {
        ChannelRequest.login(url, channelUid, token, nick, channelCallback);
    }

    public void pay(String url, int mChannel, UserInfo userInfo, GameOrderInfo gameOrderInfo, String channelUid, String exInfoStr, ChannelSdk.ChannelOrderCallback channelOrderCallback) {
        ChannelRequest.pay(url, mChannel, userInfo, gameOrderInfo, channelUid, exInfoStr, channelOrderCallback);
    }

    //分 转 元
    public static String changeY2F(int amount) {
        String currency = "0";
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        //金额转换
        if (amount >= 100) {
            currency = decimalFormat.format(amount / 100.0);
        } else {
            currency = formatter.format(amount / 100.0);
        }
        return currency;
    }

    /**
     * Returns this app's manifest meta-data string for the key, or "" when the key is missing or
     * empty, the bundle is null, or the package lookup fails.
     */
    public static String getMetaData(Context context, String channelURL) {
        try {
            String wx_channel_url = "";
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // no <meta-data> entries at all leaves the bundle null
            wx_channel_url = bundle == null ? "" : bundle.getString(channelURL);
            return TextUtils.isEmpty(wx_channel_url) ? "" : wx_channel_url;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Result of ChannelRequest.login: callbackWxUser with the parsed user, or fail with the
     * positive status or -1.
     */
    public interface ChannelUserCallback {
        public void callbackWxUser(final UserInfo userInfo);

        public void fail(int errCode, String errMsg);
    }

    /**
     * Result of ChannelRequest.pay: absent reply fields arrive as empty strings, and data is the
     * raw reply body.
     */
    public interface ChannelOrderCallback {
        public void callbackWxOrder(final GameOrderInfo gameOrderInfo, String orderId, String h5Url, String dataTimestamp, String sign, String data);

        public void fail(int errCode, String errMsg);
    }


    /**
     * init copies these flags into NetCore and the loggers once, so changing them afterwards does
     * not reach those.
     */
    public static class SdkConfig {
        private boolean isDebug;
        private boolean isShowLog;

        public SdkConfig(boolean isDebug, boolean isShowLog) {
            this.isDebug = isDebug;
            this.isShowLog = isShowLog;
        }

        public boolean isDebug() {
            return isDebug;
        }

        public void setDebug(boolean debug) {
            isDebug = debug;
        }

        public boolean isShowLog() {
            return isShowLog;
        }

        public void setShowLog(boolean showLog) {
            isShowLog = showLog;
        }
    }

}
