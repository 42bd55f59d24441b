/*
 * Runs the game's activity: onCreate stores the instance in sInstance and sets up device info, the
 * UI thread helper, the game-call callback, the native bridge and the third parties, then listens
 * for window insets, notch info and orientation changes so CutoutInfo learns the screen's shape.
 * RunAndroidThread posts work onto the main looper, while RunGameThread and CallGameFunc post onto
 * the GL thread. Each lifecycle callback is passed on to ThirdPartyManager, and resume and pause
 * also register and unregister the orientation listener. The privacy listener reads the shared
 * sInstance and the flag that isApplyPermission sets.
 */
package com.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

import com.base.activity.ActivityWrapper;
import com.base.activity.CallNativeJava;
import com.download.NetworkConnectChangedReceiver;
import com.draralia.utils.DeviceInfo;
import com.draralia.utils.ExecuteGameFunc;
import com.draralia.utils.IExecuteCB;
import com.draralia.utils.IRunGameThread;
import com.draralia.utils.UIThread;
import com.pelvalix.notch.NotchBase;
import com.pelvalix.notch.NotchUtil;
import com.pelvalix.orientation.OrientationControl;
import com.valtano.ThirdPartyManager;
import com.zenberix.PermissionHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import wx.game.sdk.plugin.PersonalDialogListener;

/**
 * The game's activity: joins the engine, the bridge to the game, device and screen info, the third
 * parties and their lifecycle.
 */
public class GameActivityBase extends ActivityWrapper implements IRunGameThread, IExecuteCB {
    private static final String TAG = "GameActivityBase";
    /**
     * Set in onCreate and not cleared in onDestroy, so getContext, getInstance and the privacy
     * listener see the last created activity, and null before the first onCreate.
     */
    private static GameActivityBase sInstance;

    /**
     * Bound to the main looper, so RunAndroidThread runs its work on the UI thread whatever thread
     * calls it.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by isApplyPermission; affirm applies permissions only while it is true.
     */
    private boolean mApplyPermission;
    /**
     * Filled by the NotchUtil callback in onCreate and read by the orientation listener; until
     * that callback runs they stay false and 0.
     */
    private boolean mHasNotch;
    private int mNotchHeight;

    /**
     * 隐私政策的同意与拒绝: once the user agrees, the permissions the app asks for are applied when
     * a channel asked for that through isApplyPermission.
     */
    public static PersonalDialogListener pListener = new PersonalDialogListener() {
        @Override
        public void affirm() {
            Log.i(TAG, "privacy policy affirmed");
            // The null check is needed because the listener is static and can fire before any
            // activity has been created.
            if (sInstance != null && sInstance.mApplyPermission) {
                sInstance.applyAppPermissions();
            }
        }

        @Override
        public void cancel() {
            Log.i(TAG, "privacy policy refused");
        }
    };

    public static Context getContext() {
        return sInstance;
    }

    public static GameActivityBase getInstance() {
        return sInstance;
    }

    /**
     * Only stores the flag; the request itself waits until the user affirms the privacy policy.
     */
    public void isApplyPermission(boolean apply) {
        mApplyPermission = apply;
    }

    private void applyAppPermissions() {
        try {
            // GET_PERMISSIONS fills requestedPermissions from the manifest, and it is null when
            // the manifest declares none, hence the check below.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null && info.requestedPermissions.length > 0) {
                PermissionHelper.getInstance().init(this).applyPermission(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the helpers below run, so any of them that reach getContext or getInstance
        // find this activity.
        sInstance = this;
        if (GlobalConfig.mbFullScene) {
            CutoutInfo.openFullScreenModel(this);
        }
        new DeviceInfo().Init(this);
        UIThread.init(this);
        ExecuteGameFunc.setExecuteCallBack(this);
        CallNativeJava.ActivityOnCreate(this);
        ThirdPartyManager.onActivityCreate(this);

        // Each inset change goes to CutoutInfo first, then to the view's default handling, so the
        // layout still applies the insets.
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                CutoutInfo.setWindowInsets(insets);
                return v.onApplyWindowInsets(insets);
            }
        });
        NotchUtil.getNotchInfo(this, new NotchBase.INotchInitOK() {
            @Override
            public void initOk(boolean hasNotch, int statusBarHeight) {
                mHasNotch = hasNotch;
                mNotchHeight = statusBarHeight;
            }
        });
        OrientationControl.getInstance().init(this).setOrientationChangeListener(new OrientationControl.OrientationChangeListener() {
            @Override
            public void orientationChange(OrientationControl.OrientationState state) {
                if (GlobalConfig.sensorCallGame) {
                    // LEFT is reported as 1 and every other state as 0, together with the notch
                    // values last received.
                    CutoutInfo.ScreenRotation(state == OrientationControl.OrientationState.LEFT ? 1 : 0, mHasNotch, mNotchHeight);
                }
            }
        });
        // Paired with unRegisterReceiver in onDestroy.
        NetworkConnectChangedReceiver.registerReceiver(this);
    }

    //------------------------------ 引擎线程与游戏调用 ------------------------------

    @Override
    public void RunAndroidThread(Runnable runnable, long delayMillis) {
        // A delay of 0 queues the work behind whatever the main looper already holds.
        mUiHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void RunGameThread(Runnable runnable) {
        runOnGLThread(runnable);
    }

    /**
     * Hands the call to the game's script on the game thread, as CallGameFunc("name", "params").
     */
    @Override
    public void CallGameFunc(String funName, String params) {
        // JSONObject.quote wraps each value in double quotes and escapes quotes, backslashes and
        // control characters, so each stays one script literal; for example ("pay", "{}") gives
        // CallGameFunc("pay","{}").
        final String script = "CallGameFunc(" + JSONObject.quote(funName) + "," + JSONObject.quote(params) + ")";
        // The script is built on the calling thread and evaluated on the GL thread through the
        // engine's bridge.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    //------------------------------ 生命周期 ------------------------------

    @Override
    protected void onStart() {
        super.onStart();
        ThirdPartyManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so orientation is followed only while
        // the activity is in front.
        OrientationControl.getInstance().register(this);
        ThirdPartyManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OrientationControl.getInstance().unregister(this);
        ThirdPartyManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThirdPartyManager.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ThirdPartyManager.onRestart();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed and the third parties told before super.onDestroy, the reverse
        // of onCreate's order.
        NetworkConnectChangedReceiver.unRegisterReceiver(this);
        ThirdPartyManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ThirdPartyManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdPartyManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes to PermissionHelper first, then to the third parties.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        ThirdPartyManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
