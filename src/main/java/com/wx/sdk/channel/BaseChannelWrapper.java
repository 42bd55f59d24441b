/*
 * Base class for channel wrappers: it implements the game-facing interfaces (init, login, logout,
 * pay, exit, role upload, user center) and turns each call into an abstract hook that a channel
 * subclass fills in. Channel results flow back through protected helpers. sdkInitSuccess and
 * sdkInitFail notify the game through ExecuteGameFunc, wxLogin and wxPay send requests through
 * ChannelSdk with this object as callback, and loginSuccess, onLoginFailure and onLogout report to
 * the stored listeners. Subclasses share two pieces of state: mActivity, set in
 * onCreate(Activity), and mUserInfo, set on login and cleared on logout. onCreate must run before
 * any hook, and pay needs a completed login.
 */
package com.wx.sdk.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.base.GameActivityBase;
import com.draralia.utils.DeviceInfo;
import com.draralia.utils.ExecuteGameFunc;
import com.valtano.IBeforeWrapperOnCreate;
import com.valtano.IOpenUserServer;
import com.valtano.ISDKInit;
import com.valtano.ISubmitExtendData;
import com.valtano.exit.ExitManager;
import com.valtano.exit.IExitListener;
import com.valtano.exit.IExitable;
import com.valtano.login.ILogin;
import com.valtano.login.ILoginListener;
import com.valtano.login.ILogoutListener;
import com.valtano.login.LoginManager;
import com.valtano.login.ThirdPartyUserInfo;
import com.valtano.payment.BuyInfo;
import com.valtano.payment.IPayable;
import com.valtano.payment.IPaymentListener;
import com.wx.sdk.channel.net.NetCore;

import org.json.JSONException;
import org.json.JSONObject;

import wx.game.sdk.plugin.GameOrderInfo;
import wx.game.sdk.plugin.GameRoleData;
import wx.game.sdk.plugin.SDKConfig;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.AppUtil;
import wx.game.sdk.plugin.utils.PhoneUtil;

/**
 * 渠道sdk统一封装基类
 * <p>
 * 渠道独有的特殊方法在对应的渠道派生类中实现
 */

public abstract class BaseChannelWrapper implements ISDKInit, IOpenUserServer, ISubmitExtendData,
        IPayable, ILogin, IExitable, IBeforeWrapperOnCreate, ChannelSdk.ChannelUserCallback,
        ChannelSdk.ChannelOrderCallback {

    public static final String TAG = "BaseChannelWrapper";
    /**
     * Null until onCreate(Activity) runs, and every hook and dialog uses it, so the game must call
     * onCreate first.
     */
    public Activity mActivity;

    /**
     * Replaced on each login or logout call, so only the most recent caller hears the result.
     */
    private ILoginListener mLoginListener;
    private ILogoutListener mLogoutListener;
    /**
     * Set only by loginSuccess, and only while a login listener exists; cleared by onLogout. pay
     * refuses to run while it is null.
     */
    protected UserInfo mUserInfo; // 用户登录信息
    protected String channelUid = ""; // 渠道用户id

    //-----------------------------------       重写方法          ------------------------------------


    @Override
    public void onCreate(Activity activity) {
        // NetCore is configured before the subclass hook runs, so any request the hook triggers
        // already has its URLs.
        NetCore.getNetCore().initConfigUrl(activity);
        mActivity = activity;
        onActivityCreate(mActivity);
    }

    /**
     * 在 Wrapper onCreate 之前调用
     *
     * @param gameActivityBase
     */
    @Override
    public void beforeWrapperOnCreate(GameActivityBase gameActivityBase) {
        PhoneUtil.getNewDeviceId(gameActivityBase.getApplicationContext());
        // Reads PhoneUtil.newDevicesId right after getNewDeviceId, so DeviceInfo receives whatever
        // value that call left there.
        DeviceInfo.setSdkUUid(PhoneUtil.newDevicesId);
    }

    @Override
    public void sdkInit(Activity activity) {
        Log.i(TAG, "sdkInit: ");
        // Only starts channel init; success or failure arrives later through sdkInitSuccess or
        // sdkInitFail.
        init(activity);
    }

    @Override
    public void submitExtendData(String strInfo) {
        Log.d(TAG, strInfo);
        try {
            JSONObject json = new JSONObject(strInfo);

            // Any other JSON must contain roleID, roleName, roleLevel, serverID, serverName and
            // roleMoney. If one is missing, JSONException is caught, printed, and nothing is
            // uploaded.
            if (json.has("eventtype") && json.getString("eventtype").equals("Achievement")) {
                submitExtendDataEX(strInfo);
            } else {
                GameRoleData gameRoleData = new GameRoleData();
                gameRoleData.setRoleId(json.getString("roleID"));
                gameRoleData.setRoleName(json.getString("roleName"));
                gameRoleData.setRoleLevel(json.getInt("roleLevel"));
                gameRoleData.setZoneId(json.getString("serverID"));
                gameRoleData.setZoneName(json.getString("serverName"));
                // vip, coin and diamond are always sent as 0 because the input JSON does not carry
                // them.
                gameRoleData.setVip(0);
                gameRoleData.setBalance(json.getInt("roleMoney"));
                gameRoleData.setCoin(0);
                gameRoleData.setDiamond(0);

                uploadRole(gameRoleData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //----------------------------------------      重载方法          -------------------------------------

    public void submitExtendDataEX(String strInfo){
        // Default for achievement events; a subclass overrides it to forward them, otherwise they
        // are only logged.
        Log.d(TAG, "submitExtendDataEX no  override");
    }

    @Override
    public void pay(BuyInfo buyInfo, IPaymentListener iPaymentListener) {
        Log.d(TAG, " BaseWrapper BuyInfo:" + buyInfo.toString());
        GameOrderInfo orderInfo = new GameOrderInfo();
        orderInfo.setGameOrderId(buyInfo.orderId);
        // The first branch whose value is non-empty becomes the product id; a null productId falls
        // through to value, then to waresid.
        if (!TextUtils.isEmpty(buyInfo.productId)) {
            orderInfo.setProductId(buyInfo.productId);
        } else if (!TextUtils.isEmpty(buyInfo.value)) {
            orderInfo.setProductId(buyInfo.value);
        } else if (!TextUtils.isEmpty(String.valueOf(buyInfo.waresid))) {
            orderInfo.setProductId(String.valueOf(buyInfo.waresid));
        } else {
            orderInfo.setProductId(buyInfo.productId);
        }
        // waresid is also sent as the custom parameter, whichever branch above set the product id.
        orderInfo.setGameCustomParma(String.valueOf(buyInfo.waresid));
        orderInfo.setGoodsName(buyInfo.productName);
        Log.d(TAG, "BaseWrapper BuyInfo buyInfo.productPrice: " + buyInfo.productPrice);
        // Converts the price to hundredths: a productPrice of 6 gives 6 * 1000 / 10 = 600. The
        // cast truncates any remaining fraction.
        orderInfo.setAmount((int) (buyInfo.productPrice * 1000 / 10));
        Log.d(TAG, "BaseWrapper BuyInfo getAmount: " + orderInfo.getAmount());
        // The order is built before this check, but without a login it is dropped with a log and
        // iPaymentListener is not called. As a result, pay(GameOrderInfo) always sees a non-null
        // mUserInfo.
        if (mUserInfo == null) {
            Log.e(TAG, "渠道订单创建失败:请先登录   null == mUserInfo");
            return;
        }
        pay(orderInfo);
    }

    /**
     * 在玩家退出游戏时调用
     *
     * @return 是否允许退出
     */
    @Override
    public boolean isCanExit() {
        // Because this returns true, onExit always calls exitGame; a subclass can override it to
        // block the exit.
        return true;
    }

    //----------------------------------------    继承子类 强制重写方法       -------------------------------------

    protected abstract ChannelSdk.SdkConfig getSdkConfig();

    protected abstract void init(Activity mActivity);

    protected abstract void login(Activity mActivity);

    protected abstract void logout(Activity mActivity);

    protected abstract void exitGame(Activity mActivity);

    protected abstract void uploadRole(GameRoleData gameRoleData);

    protected abstract void pay(GameOrderInfo gameOrderInfo);

    protected abstract void onActivityCreate(Activity activity);

    //--------------------------------------      外调方法       -----------------------------------------

    @Override
    public boolean login(ILoginListener iLoginListener) {
        Log.i(TAG, "login ILoginListener");
        mLoginListener = iLoginListener;
        // Returns true right away; the actual result reaches mLoginListener later through
        // loginSuccess, onLoginFailure or onLoginCancel.
        login(mActivity);
        return true;
    }

    @Override
    public void logout(ILogoutListener iLogoutListener) {
        Log.i(TAG, "logout");
        mLogoutListener = iLogoutListener;
        // The outcome is reported later by onLogout through the listener stored here.
        logout(mActivity);
    }

    @Override
    public void onExit(IExitListener iExitListener) {
        if (isCanExit()) {
            exitGame(mActivity);
        }
    }

    //--------------------------------------         以下为内调方法       ------------------------------------


    /**
     * 渠道sdk登录回调函数
     *
     * @param userInfo 用户信息
     */
    @Override
    public void callbackWxUser(UserInfo userInfo) {
        // Called by ChannelSdk when the backend login started by wxLogin succeeds.
        loginSuccess(userInfo);
    }

    /**
     * 登录方法
     *
     * @param loginUrl   请求url
     * @param channelUid 渠道用户标识
     * @param token      令牌
     * @param extendInfo 扩展信息
     */
    protected void wxLogin(String loginUrl, String channelUid, String token, String extendInfo) {
        // Passes this as the user callback, so the reply comes back as callbackWxUser on success
        // or fail on error.
        ChannelSdk.getInstance().login(loginUrl, channelUid, token, extendInfo, this);
    }


    /**
     * 此函数只是下单操作   并不代表支付完成
     *
     * @param url
     * @param channelId
     * @param userInfo
     * @param gameOrderInfo
     * @param channelUid
     * @param extendInfo
     */
    protected void wxPay(String url, int channelId, UserInfo userInfo, GameOrderInfo gameOrderInfo, String channelUid, String extendInfo) {
        // Passes this as the order callback; the backend's trade number and signature come back
        // through callbackWxOrder.
        ChannelSdk.getInstance().pay(url, channelId, userInfo, gameOrderInfo, channelUid, extendInfo, this);
    }

    protected void sdkInitSuccess() {
        // ChannelSdk is initialised with the subclass config before the game is told OnSDKInit
        // with 1, so the game can log in straight away.
        ChannelSdk.getInstance().init(mActivity, getSdkConfig());
        ExecuteGameFunc.SDKCall("OnSDKInit", "1");
    }

    protected void sdkInitFail(String msg) {
        ExecuteGameFunc.SDKCall("OnSDKInit", "0");
    }

    /**
     * 登录成功
     *
     * @param userInfo 登录信息
     */
    protected void loginSuccess(UserInfo userInfo) {
        // Without a listener the user info is not stored either, so a login result that arrives
        // before login(ILoginListener) leaves pay disabled.
        if (mLoginListener != null) {
            Log.i(TAG, "登录完成 openid :" + userInfo.getUcId());
            mUserInfo = userInfo;
            ThirdPartyUserInfo info = new ThirdPartyUserInfo();
            info.openID = userInfo.getUcId();
            info.token = userInfo.getToken();
            info.action = 1;
            info.result = 1;
            Long loginTimestamp = userInfo.getServerLoginTimestamp();
            // A missing server timestamp is reported as 0.
            info.loginTimestamp = loginTimestamp == null ? 0 : loginTimestamp;
            mLoginListener.onLoginFinished(true, info);
        }
    }

    protected void onLoginFailure(String errorMsg) {
        if (mLoginListener != null) {
            ThirdPartyUserInfo info = new ThirdPartyUserInfo();
            info.action = 1;
            // result 0 marks the failure; action 1 is the same value the success path uses.
            info.result = 0;
            mLoginListener.onLoginFinished(true, info);
        }
    }

    protected void onLoginCancel() {
        if (mLoginListener != null) {
            ThirdPartyUserInfo info = new ThirdPartyUserInfo();
            info.action = 1;
            // Sends the same payload as onLoginFailure, so the game cannot tell a cancel from a
            // failure.
            info.result = 0;
            mLoginListener.onLoginFinished(true, info);
        }
    }

    /**
     * 退出登录成功
     */
    protected void onLogout() {
        // The user is cleared before anyone is notified, so pay is refused from this point on.
        mUserInfo = null;
        if (mLogoutListener != null)
            mLogoutListener.onLogoutFinished(true, "");
        else
            // 没有登出监听时直接通知游戏
            LoginManager.logoutfromsdk(true, "");
    }

    /**
     * 开始退出流程
     */
    protected void onExitGame() {
        Toast.makeText(mActivity, "退出游戏", Toast.LENGTH_LONG).show();
        // The toast is shown first, then ExitManager.exit runs the game's exit on mActivity.
        ExitManager.exit(mActivity);
    }

    //-------------------------------     以下为用户中心方法      ----------------------------

    /**
     * 打开用户中心
     */
    @Override
    public void openUserServer(Activity activity) {
        // Unusable activities are skipped. Any exception from starting the external viewer, such
        // as when no app handles the service URL, is caught and printed.
        if (AppUtil.activityIsAvailable(activity)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(SDKConfig.INSTANCE.getSdkServiceUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void changeAccount() {

    }

    //------------------------------------    以下为面向渠道方法        -----------------------------------

    public String changeY2F(int yprice) {
        // Delegates to ChannelSdk so all channels share one conversion.
        return ChannelSdk.changeY2F(yprice);
    }

    /**
     * 退出确认对话框
     */
    public void showExitGameDialog() {
        // Only the confirm button calls onExitGame; cancel just dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setMessage("您确定退出游戏吗")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onExitGame();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();//对话框消失
                    }
                }).create();
        dialog.show();
    }

    /**
     * Lets the game run its own cleanup when the player confirms the exit dialog.
     */
    public interface ExitGameListener {
        void exitGame();
    }

    public void showExitGameDialog(final ExitGameListener exitGameListener) {
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setMessage("您确定退出游戏吗")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The game's listener runs before onExitGame starts the exit. It must not
                        // be null, or confirming throws before the exit begins.
                        exitGameListener.exitGame();
                        onExitGame();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();//对话框消失
                    }
                }).create();
        dialog.show();
    }
}
