/*
 * Connects the game's platform interfaces (login, payment, exit, role data, float ball and
 * lifecycle) to static GameSdk calls. The activity comes from GameActivityBase when the class
 * loads and is replaced in onCreate. Nearly every later call uses that shared static field instead
 * of an activity argument. sdkInit starts sdkAction, which registers one SdkPluginListener. Its
 * callbacks turn SDK results into listener calls, ExecuteGameFunc calls to the game and
 * RangersUtil statistics. login and logout store the listeners those callbacks read, and
 * subclasses fill in moduleConfig and the empty protected hooks.
 */
package com.wx.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.base.GameActivityBase;
import com.draralia.utils.DeviceInfo;
import com.draralia.utils.ExecuteGameFunc;
import com.draralia.utils.UIThread;
import com.valtano.IBeforeWrapperOnCreate;
import com.valtano.IFloatManger;
import com.valtano.INewIntent;
import com.valtano.IOnStart;
import com.valtano.IOpenUserCenter;
import com.valtano.IOpenUserServer;
import com.valtano.IPermission;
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
import com.valtano.rangers.RangersUtil;

import org.json.JSONException;
import org.json.JSONObject;

import wx.game.sdk.common.security.MD5Util;
import wx.game.sdk.plugin.GameOrderInfo;
import wx.game.sdk.plugin.GameRoleData;
import wx.game.sdk.plugin.GameSdk;
import wx.game.sdk.plugin.PersonalDialogListener;
import wx.game.sdk.plugin.SdkPluginListener;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.PhoneUtil;

public abstract class BaseWrapper implements ILogin, IPayable, INewIntent, IOnStart, IExitable, ISubmitExtendData, IPermission, IFloatManger, IBeforeWrapperOnCreate, ISDKInit, IOpenUserCenter, IOpenUserServer {

    public static final String TAG = "BaseWrapper";

    /**
     * Set by login and read by the SDK login callbacks; while it is null, SDK login results are
     * dropped without any report to the game.
     */
    private ILoginListener mLoginListener = null;
    /**
     * Set by logout; while it is null, a logout reported by the SDK goes to
     * LoginManager.logoutfromsdk instead.
     */
    private ILogoutListener mLogoutListener = null;


    /**
     * Static and filled from GameActivityBase.getInstance() when the class loads, so all instances
     * share it and it holds that instance until onCreate(Activity) replaces it.
     */
    public static Activity mActivity = GameActivityBase.getInstance();


    @Override
    public void beforeWrapperOnCreate(GameActivityBase gameActivityBase) {
        gameActivityBase.isApplyPermission(true);

        // The device id is copied to DeviceInfo only when PhoneUtil produced a non-empty value, so
        // an empty result sets no SDK UUID.
        PhoneUtil.getNewDeviceId(gameActivityBase);
        if (!TextUtils.isEmpty(PhoneUtil.newDevicesId)) {
            DeviceInfo.setSdkUUid(PhoneUtil.newDevicesId);
        }
    }

    @Override
    public void onCreate(Activity mainActivity) {
        // The activity is stored first so that all later forwards target it. The privacy listener
        // is in place before GameSdk.onCreate runs and passes the user's choice on to
        // GameActivityBase.pListener.
        mActivity = mainActivity;
        GameSdk.setPersonalDialogListener(new PersonalDialogListener() {
            @Override
            public void affirm() {
                Log.e("wxgames", "用户同意了隐私政策");
                GameActivityBase.pListener.affirm();
            }

            @Override
            public void cancel() {
                Log.e("wxgames", "用户同意了隐私政策");
                GameActivityBase.pListener.cancel();
            }
        });
        GameSdk.onCreate(mainActivity);
        // Subclass hook runs after the SDK has received the activity.
        onActivityCreate(mainActivity);
    }

    @Override
    public void onCreate(Application app) {
    }

    @Override
    public void sdkInit(Activity activity) {
        Log.i(TAG, "sdkInit===============");
        // Starts SDK init and reports affirm to pListener at once, without waiting for init
        // callbacks. The privacy listener set in onCreate is then replaced by one that only logs,
        // so later dialog choices no longer reach pListener.
        sdkAction(activity);
        GameActivityBase.pListener.affirm();
        GameSdk.setPersonalDialogListener(new PersonalDialogListener() {
            @Override
            public void affirm() {
                Log.e("wxgames", "用户同意了隐私政策");
            }

            @Override
            public void cancel() {
                Log.e("wxgames", "用户同意了隐私政策");
            }
        });
    }

    @Override
    public void configDeveloperInfo(String cpInfo) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public boolean isCanExit() {
        // return true时由onExit调用SDK的退出流程
        return true;
    }

    @Override
    public void submitExtendData(String data) {

        Log.d(TAG, data);
        // data为json格式的角色信息
        try {
            // Expects string fields roleID, roleName, serverID and serverName, plus int fields
            // roleLevel and roleMoney. A missing or mistyped key throws JSONException, which is
            // only printed, and no role data reaches the SDK. VIP, coin and diamond are always
            // sent as 0.
            JSONObject jsonObject = new JSONObject(data);
            GameRoleData gameRoleData = new GameRoleData();
            gameRoleData.setRoleId(jsonObject.getString("roleID"));
            gameRoleData.setRoleName(jsonObject.getString("roleName"));
            gameRoleData.setRoleLevel(jsonObject.getInt("roleLevel"));
            gameRoleData.setZoneId(jsonObject.getString("serverID"));
            gameRoleData.setZoneName(jsonObject.getString("serverName"));
            gameRoleData.setVip(0);
            gameRoleData.setBalance(jsonObject.getInt("roleMoney"));
            gameRoleData.setCoin(0);
            gameRoleData.setDiamond(0);
            GameSdk.setRoleData(gameRoleData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void sdkAction(Activity activity) {
        // This single listener receives all init, login, logout, exit and payment results for the
        // SDK session.
        GameSdk.sdkInit(activity, new SdkPluginListener() {
            //初始化成功后的回调方法
            public void onInitSuccess() {
                Log.i(TAG, "sdk 初始化完成");
                sdkInitSuccess();

                // Statistics start only after successful init and are keyed by the lower-case MD5
                // of the device id fetched in beforeWrapperOnCreate.
                RangersUtil.RangerInit(activity.getApplication(), activity, MD5Util.getMD532LowerCase(PhoneUtil.newDevicesId));
            }

            //初始化失败后的回调方法
            public void onInitFailure(String msg) {
                Log.e(TAG, "onInitFailure: " + msg);
                sdkInitFail(msg);
            }

            //登录成功后的回调方法
            public void onLoginSuccess(UserInfo userInfo) {
                if (mLoginListener != null) {
                    Log.i(TAG, "登录完成 openid :" + userInfo.getUcId());
                    // Maps the SDK user to the game's record: the UC id becomes openID, and action
                    // 1 with result 1 marks success. A null server timestamp becomes 0.
                    ThirdPartyUserInfo user = new ThirdPartyUserInfo();
                    user.openID = userInfo.getUcId();
                    user.token = userInfo.getToken();
                    user.action = 1;
                    user.result = 1;
                    Long serverTimestamp = userInfo.getServerLoginTimestamp();//服务器登录时间
                    user.loginTimestamp = serverTimestamp != null ? serverTimestamp : 0;
                    mLoginListener.onLoginFinished(true, user);
                    RangersUtil.statisticsLoginOrRegister(userInfo.getIsRegister(), userInfo.username);
                }
            }

            public void onLoginFailure(String msg) {
                if (mLoginListener != null) {
                    // Failure and cancel send identical records with result 0 and no openID or
                    // token, so the game cannot tell the two apart.
                    ThirdPartyUserInfo user = new ThirdPartyUserInfo();
                    user.action = 1;
                    user.result = 0;
                    mLoginListener.onLoginFinished(true, user);
                }
            }

            public void onLoginCancel() {
                if (mLoginListener != null) {
                    ThirdPartyUserInfo user = new ThirdPartyUserInfo();
                    user.action = 1;
                    user.result = 0;
                    mLoginListener.onLoginFinished(true, user);
                }
            }

            //退出登录后的回调方法
            public void onLogout() {
                // Once logout has stored a listener, every later SDK logout goes to it; before
                // that, logouts are reported through LoginManager.
                if (mLogoutListener != null) {
                    mLogoutListener.onLogoutFinished(true, "");
                } else {
                    LoginManager.logoutfromsdk(true, "");
                }
            }

            public void onExitGame() {
                // Runs when exit is confirmed inside the SDK; it shows a toast and closes through
                // ExitManager with the shared activity.
                Toast.makeText(mActivity, "退出游戏", Toast.LENGTH_LONG).show();
                ExitManager.exit(mActivity);
            }

            /*
             * @param passorderID 支付订单号
             * @param price 支付金额
             * */
            public void onPaySuccess(String passorderID, double price) {
                Log.i(TAG, "测试订单：" + passorderID + "支付完成");
                // Payment results reach the game by function name through ExecuteGameFunc with the
                // order id. Cancel passes an empty string because the SDK supplies no id.
                ExecuteGameFunc.SDKCall("OnPaySuccess", passorderID);
                RangersUtil.statisticsH5Pay(passorderID, price);
            }

            public void onPayFailure(String passorderID) {
                Log.i(TAG, "onPayFailure: 订单号:" + passorderID);
                ExecuteGameFunc.SDKCall("OnPayFailed", passorderID);
            }

            public void onPayCancel() {
                Log.i(TAG, "onPayCancel: 支付取消");
                ExecuteGameFunc.SDKCall("OnPayCancel", "");
            }

        });

        // true代表显示悬浮球 false代表不显示
        GameSdk.setFloatBallSwitch(mActivity, true);
        // Runs as soon as init is requested, before onInitSuccess fires, so work that needs a
        // ready SDK belongs in sdkInitSuccess.
        moduleConfig();
    }

    // 以下部分模块按需开启
    public abstract void moduleConfig();

    protected void moduleActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {
    }

    protected void moduleRequestPermissionsResult(final Activity mainActivity, int requestCode, final String[] permissions, final int[] grantResults) {
    }

    /******************************************* Login 登录 *************************************/
    @Override
    public boolean login(ILoginListener listener) {
        Log.i(TAG, "login ILoginListener");
        // Stores the listener and returns true at once; the actual result arrives later through
        // onLoginSuccess, onLoginFailure or onLoginCancel.
        mLoginListener = listener;
        GameSdk.login(mActivity);
        return true;
    }

    @Override
    public void changeAccount() {
    }

    @Override
    public void logout(ILogoutListener listener) {
        Log.i(TAG, "logout");
        // The stored listener is notified only when the SDK calls onLogout.
        mLogoutListener = listener;
        GameSdk.logout(mActivity);
    }

    /****************************************** Payment 支付 ***********************************/
    @Override
    public void onExit(IExitListener listener) {
        // The listener passed here is not called; exit completes when the SDK calls onExitGame.
        if (isCanExit()) {
            GameSdk.exitGame(mActivity);
        }
    }

    @Override
    public void pay(BuyInfo buyInfo, IPaymentListener listener) {
        Log.d(TAG, "BuyInfo:" + buyInfo.toString());

        GameOrderInfo order = new GameOrderInfo();
        order.setGameOrderId(buyInfo.orderId);
        // Product id falls back from productId to value to waresid as text. For example, an empty
        // productId with value "gold60" gives product id "gold60". waresid is also sent as the
        // pass-through custom data.
        if (!TextUtils.isEmpty(buyInfo.productId)) {
            order.setProductId(buyInfo.productId);
        } else if (!TextUtils.isEmpty(buyInfo.value)) {
            order.setProductId(buyInfo.value);
        } else if (!TextUtils.isEmpty(String.valueOf(buyInfo.waresid))) {
            order.setProductId(String.valueOf(buyInfo.waresid));
        } else {
            order.setProductId(buyInfo.productId);
        }
        order.setGameCustomParma(String.valueOf(buyInfo.waresid));//要回传的透传数据，
        // The price is multiplied by 100 and rounded to the nearest whole unit, so 6.99 becomes
        // 699 even though 6.99*100 is slightly below 699 in floating point.
        order.setGoodsName(buyInfo.productName);
        // 金额单位为分
        order.setAmount(Math.round(buyInfo.productPrice * 100));
        // The SDK pay call runs on the UI thread after 100 ms. The payment listener is not used;
        // results come back through the onPay callbacks.
        UIThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                GameSdk.pay(order);
            }
        }, 100);
    }

    @Override
    public void openUserCenter(Activity activity) {
        Log.i(TAG, "openUserCenter: ");
        GameSdk.openUserCenter(activity);
    }

    @Override
    public void openUserServer(Activity activity) {
        Log.i(TAG, "openUserServer: ");
        GameSdk.openUserServer(activity);
    }

    /************************************* Lifecircle 生命周期回调 **************************/
    @Override
    public void onPause() {
        GameSdk.onPause(mActivity);
        onActivityPause(mActivity);
    }

    @Override
    public void onResume(Activity activity) {
        // Forwards the stored activity, not the argument.
        GameSdk.onResume(mActivity);
        onActivityResume(mActivity);
    }

    @Override
    public void onStop() {
        GameSdk.onStop(mActivity);
        onActivityStop(mActivity);
    }

    @Override
    public void onDestroy() {
        GameSdk.onDestroy(mActivity);
        onActivityDestroy(mActivity);
    }

    @Override
    public void onRestart() {
        // Restart and start go only to the SDK, with no subclass hook.
        GameSdk.onRestart(mActivity);
    }

    @Override
    public void onStart() {
        GameSdk.onStart(mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameSdk.onActivityResult(mActivity, requestCode, resultCode, data);
        // The SDK sees the result before the subclass module hook; permission results follow the
        // same order.
        moduleActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        GameSdk.onNewIntent(mActivity, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GameSdk.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
        moduleRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    protected void onActivityPause(Activity mainActivity) {
    }

    protected void onActivityResume(Activity mainActivity) {
    }

    protected void onActivityStop(Activity mainActivity) {
    }

    protected void onActivityDestroy(Activity mainActivity) {
    }

    protected void onActivityCreate(Activity mainActivity) {
    }

    /**
     * Called from onInitSuccess; sdkInitFail receives the SDK's failure message.
     */
    protected void sdkInitSuccess() {

    }

    protected void sdkInitFail(String msg) {

    }

    @Override
    public void isShowFloat(boolean isShow) {
        Log.i(TAG, "显示悬浮球 " + isShow);

        // true shows the SDK float ball on the shared activity, false hides it.
        if (isShow) {
            GameSdk.showFloatBall(mActivity);
        } else {
            GameSdk.hideFloatBall(mActivity);
        }
    }
}
