package wx.game.sdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import wx.game.sdk.common.security.MD5Util;
import wx.game.sdk.plugin.entity.UserHelper;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.PhoneUtil;

/**
 * Stand-in for the wx sign-in and billing SDK (a service this project cannot have). It shows the
 * privacy dialog, reports init, signs in a user made from this device, answers every payment
 * unpaid (onPayFailure), and reports exit and logout; other calls go to the log (tag "GameSdk").
 */
public class GameSdk {
    private static final String TAG = "GameSdk";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static PersonalDialogListener personalDialogListener;
    private static SdkPluginListener listener;
    private static boolean floatBallSwitch;

    private static void log(String text) {
        Log.i(TAG, text);
    }

    public static void onCreateApplication(Application application) {
        log("onCreateApplication");
    }

    public static void attachBaseContext(Application application) {
        log("attachBaseContext");
    }

    public static void setPersonalDialogListener(PersonalDialogListener dialogListener) {
        personalDialogListener = dialogListener;
    }

    /**
     * Shows the privacy dialog; its answer goes to the listener set at that moment.
     */
    public static void onCreate(Activity activity) {
        log("onCreate");
        new AlertDialog.Builder(activity).setMessage("隐私政策")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (personalDialogListener != null) personalDialogListener.affirm();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (personalDialogListener != null) personalDialogListener.cancel();
                    }
                }).show();
    }

    public static void sdkInit(Activity activity, SdkPluginListener pluginListener) {
        log("sdkInit");
        listener = pluginListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitSuccess();
            }
        });
    }

    public static void setFloatBallSwitch(Activity activity, boolean on) {
        floatBallSwitch = on;
        log("floatBallSwitch " + on);
    }

    public static void showFloatBall(Activity activity) {
        log(floatBallSwitch ? "float ball shown" : "float ball switched off");
    }

    public static void hideFloatBall(Activity activity) {
        log("float ball hidden");
    }

    /**
     * Signs in the user made from this device's id.
     */
    public static void login(Activity activity) {
        log("login");
        if (listener == null) {
            return;
        }
        final String deviceId = PhoneUtil.getNewDeviceId(activity);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String id = MD5Util.getMD532LowerCase("user" + deviceId).substring(0, 12);
                    UserInfo user = UserHelper.getUserInfoWithJson("{\"userid\":\"" + id + "\",\"token\":\""
                            + MD5Util.getMD532LowerCase(id + System.currentTimeMillis()) + "\",\"username\":\"wx_" + id
                            + "\",\"logintime\":" + System.currentTimeMillis() / 1000 + ",\"isregister\":0}");
                    listener.onLoginSuccess(user);
                } catch (Exception e) {
                    listener.onLoginFailure(String.valueOf(e));
                }
            }
        });
    }

    public static void logout(Activity activity) {
        log("logout");
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }

    public static void exitGame(Activity activity) {
        log("exitGame");
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onExitGame();
                }
            });
        }
    }

    /**
     * No money can be paid here: every order ends unpaid.
     */
    public static void pay(final GameOrderInfo order) {
        log("pay: " + order);
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPayFailure(order.getGameOrderId());
                }
            });
        }
    }

    public static void setRoleData(GameRoleData roleData) {
        log("setRoleData: " + roleData);
    }

    public static void openUserCenter(Activity activity) {
        log("openUserCenter");
    }

    public static void openUserServer(Activity activity) {
        log("openUserServer");
    }

    public static void onStart(Activity activity) {
        log("onStart");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onStop(Activity activity) {
        log("onStop");
    }

    public static void onRestart(Activity activity) {
        log("onRestart");
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode);
    }
}
