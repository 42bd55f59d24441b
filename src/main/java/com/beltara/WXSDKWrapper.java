/*
 * Bridges the shared channel base class to the UC game SDK (UCGameSdk). The base class calls the
 * overridden hooks (init, login, logout, exitGame, uploadRole, pay), and each hook forwards to a
 * UCGameSdk call on mActivity. Results come back asynchronously through the receiver, whose
 * handlers pass them to base-class methods such as sdkInitSuccess, wxLogin and onLogout. The calls
 * must come in this order: onCreate(Application) stores the game id, onActivityCreate registers
 * the receiver, init starts the SDK, and payment only works after login has set mUserInfo. Payment
 * has two steps: wxPay creates the order with the backend, then callbackWxOrder opens the UC
 * payment with the returned order number and signature.
 */
package com.beltara;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.wx.sdk.channel.BaseChannelWrapper;
import com.wx.sdk.channel.ChannelSdk;

import wx.game.sdk.plugin.GameOrderInfo;
import wx.game.sdk.plugin.GameRoleData;
import wx.game.sdk.plugin.base.third.ChannelConfig;

public class WXSDKWrapper extends BaseChannelWrapper {
    /**
     * Backend paths: UC_LOGIN is sent by wxLogin with the session id after UC login succeeds, and
     * UC_PAY is sent by wxPay with the order.
     */
    public static final String UC_LOGIN = "/web_proxy/login/jiuyou";
    public static final String UC_PAY = "/web_proxy/zf/jiuyouorder";

    /**
     * Read from the channel config in onCreate(Application). ucSdkInit parses it with
     * Integer.valueOf, so it must be set and numeric before init runs, or a NumberFormatException
     * is thrown.
     */
    private String ucGameId;

    @Override
    public void onCreate(Application app) {
        ucGameId = ChannelConfig.INSTANCE.initConfig(app).getString("APP_ID");
    }

    @Override
    protected void onActivityCreate(Activity mActivity) {
        // The receiver field is built when the object is constructed, so it already exists here.
        // Without this registration, no init, login, logout, exit or order result reaches the base
        // class.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
    }

    @Override
    protected ChannelSdk.SdkConfig getSdkConfig() {
        // The base class passes this to ChannelSdk.init once UC init has reported success.
        return new ChannelSdk.SdkConfig(false, false);
    }


    //==========================================    以下为重写 ChannelWrapper方法        ==========================================

    @Override
    protected void init(Activity mActivity) {
        ucSdkInit(mActivity);
    }

    @Override
    protected void login(Activity mActivity) {
        ucSdkLogin();
    }

    @Override
    protected void logout(Activity mActivity) {
        ucSdkLogout();
    }

    @Override
    protected void exitGame(Activity mActivity) {
        // Starts the UC exit flow only; the game shuts down only if the SDK then sends the event
        // handled by onExit.
        onBackPressed();
    }

    @Override
    protected void uploadRole(GameRoleData gameRoleData) {
        submit(gameRoleData);
    }

    @Override
    protected void pay(GameOrderInfo gameOrderInfo) {
        // Only reached from the base pay after its mUserInfo null check, so mUserInfo is non-null
        // here. The third-party channel id is sent both as channelUid and as extendInfo, and the
        // backend reply arrives in callbackWxOrder.
        wxPay(UC_PAY, 0, mUserInfo, gameOrderInfo, mUserInfo.getThirdChannelId(), mUserInfo.getThirdChannelId());
    }

    //--------------------------------------      重写 onActivity 各种特殊方法       ------------------------------------------------

    @Override
    public void onPause() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Unregisters before clearing the field so the SDK stops delivering events; the receiver
        // is not recreated afterwards.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        receiver = null;
    }

    @Override
    public void onResume(Activity activity) {
    }

    //======================================    以下为渠道方法       =============================

    @Override
    public void configDeveloperInfo(String notify) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void callbackWxOrder(GameOrderInfo gameOrderInfo, String tradeNo, String notifyUrl, String time, String sign, String data) {
        Log.i(TAG, "callbackWxOrder: " + gameOrderInfo.toString());
        // The amount set by the base pay (price times 100) is turned into a string by
        // ChannelSdk.changeY2F and placed under amount.
        String amount = changeY2F(gameOrderInfo.getAmount());

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("notifyUrl", notifyUrl);               // 支付通知地址
        sdkParams.put("amount", amount);                           // 支付价格
        sdkParams.put("cpOrderId", tradeNo);                   // 订单号
        // accountId is the logged-in user's third-party channel id, so mUserInfo must be set;
        // tradeNo and sign come from the backend order response.
        sdkParams.put("accountId", mUserInfo.getThirdChannelId()); // 用户id
        sdkParams.put("signType", "MD5");
        sdkParams.put("sign", sign); // 签名

        Log.i(TAG, "callbackWxOrder  sdkParams:" + sdkParams.toString());
        // Any failure of the UC pay call is only printed, and the game gets no callback from this
        // path.
        try {
            UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(int code, String msg) {
        Log.i(TAG, "fail: code" + code + " msg" + msg);
        // without a user, the failed request was the login: the game is told
        if (mUserInfo == null) {
            onLoginFailure(msg);
        }
    }

    @Override
    public void submitFirstEvent(String msg) {

    }

    //======================================    以下为内部方法       =============================

    /**
     * 初始化调用此方法
     */
    private void ucSdkInit(Activity mActivity) {
        ParamInfo gameParamInfo = new ParamInfo();
        // Integer.valueOf throws on a null or non-numeric id, and that exception is not caught
        // below.
        gameParamInfo.setGameId(Integer.valueOf(ucGameId));
        // Every other orientation, including undefined, selects landscape.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        } else {//横屏
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("game_had_request_permission", false);

        try {
            // Only the missing-activity case is caught. Success or failure of init is reported
            // later to onInitSucc or onInitFailed.
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    void ucSdkLogin() {
        try {
            // Both exceptions are only printed, so a login started before init completes gives no
            // login callback from this path.
            UCGameSdk.defaultSdk().login(mActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    void ucSdkLogout() {
        try {
            // As with login, a logout before init, or without an activity, is printed and produces
            // no logout callback.
            UCGameSdk.defaultSdk().logout(mActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在游戏点击退出时调用此方法
     */
    public void onBackPressed() {
        try {
            // The SDK runs the exit prompt; a confirmed exit arrives as onExit and a cancelled one
            // as onExitCanceled.
            UCGameSdk.defaultSdk().exit(mActivity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传角色信息
     *
     * @param gameRoleData 游戏角色数据
     */
    void submit(GameRoleData gameRoleData) {
        SDKParams sdkParams = new SDKParams();

        sdkParams.put("roleId", gameRoleData.getRoleId());
        sdkParams.put("roleName", gameRoleData.getRoleName());
        sdkParams.put("roleLevel", gameRoleData.getRoleLevel());
        // 注意：此时间戳精确到秒
        sdkParams.put("roleCTime", System.currentTimeMillis() / 1000);

        sdkParams.put("zoneId", gameRoleData.getZoneId());
        sdkParams.put("zoneName", gameRoleData.getZoneName());

        try {
            // If this is called before init or without an activity, the exception is printed and
            // the role data is dropped.
            UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
        } catch (AliNotInitException | AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    SDKEventReceiver receiver = new SDKEventReceiver() {

        // 初始化成功
        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.i(TAG, "onInitSucc");
            // Runs ChannelSdk.init first, then tells the game OnSDKInit with 1.
            sdkInitSuccess();
        }

        // 初始化失败
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            Log.i(TAG, "onInitFailed: " + msg);
            sdkInitFail(msg);
        }

        // 登录成功
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Log.i(TAG, "onLoginSucc");
            // The UC session id is sent as channelUid, with empty token and extendInfo; the
            // backend result comes back through callbackWxUser or fail.
            wxLogin(UC_LOGIN, sid, "", "");
        }

        // 登录失败
        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            Log.i(TAG, "onLoginFailed:" + desc);
            onLoginFailure(desc);
        }

        // 登出成功
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // onLogout clears mUserInfo, so pay requests are refused until the next login.
            Log.i(TAG, "onLogoutSucc");
            // 通知游戏切换到游戏登录页面，等待用户重新登录

            onLogout();
        }

        // 登出失败
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            // ignore
        }

        // 退出游戏
        @Subscribe(event = 15)
        private void onExit(String desc) {
            // Through onExitGame this shows a toast and then runs ExitManager.exit.
            onExitGame();
        }

        // 取消退出
        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            // ignore
        }

        // 切换账号
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(final String sid) {
            // 切换到游戏登录页面
            onLogout();
        }

        // 下单成功
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // 下单成功
            if (orderInfo != null) {
                // Joined with commas only for the log. Order creation on the UC side does not mean
                // payment is complete, and nothing here notifies the game.
                String msg = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                Log.i(TAG, "下单成功: " + msg + "\n");
            }
            Log.i(TAG, "pay succ");
        }

        // 用户关闭支付页面
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            Log.i(TAG, "页面关闭");
        }
    };

}
