/*
 * Watches connectivity broadcasts and reposts each one on EventBus as a NetworkChangeEvent, the
 * event that GameUpdateActivity's network handler receives. Registering and unregistering always
 * use one lazily created shared instance, so they refer to the same receiver. Static helpers also
 * check whether any network is connected, derive a version string, and run a ping off the main
 * thread with the result returned on the main looper.
 */
package com.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkConnectChanged";
    /**
     * Records that registerReceiver has run, so unRegisterReceiver does not unregister a receiver
     * that was never registered.
     */
    private static boolean isRegister;

    public static interface PingResult {
        void isConnection(boolean isConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checks the state again on each broadcast instead of reading the intent's extras.
        boolean connected = isConnected(context);
        Log.d(TAG, "onReceive: 当前网络 " + connected);
        EventBus.getDefault().post(new EventBusUtil.NetworkChangeEvent(connected));
    }

    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(InstanceHolder.INSTANCE, filter);
        isRegister = true;
    }

    public static void unRegisterReceiver(Context context) {
        if (isRegister) {
            context.unregisterReceiver(InstanceHolder.INSTANCE);
        }
    }


    /**
     * Returns true as soon as any network reports connected; a null context, a missing service or
     * no connected network gives false.
     */
    public static boolean isConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            for (NetworkInfo anInfo : info) {
                if (anInfo != null && anInfo.isConnected() && anInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the installed versionCode plus one as text, e.g. 7 gives "8"; if the package is not
     * found it falls back to "2".
     */
    public static String getUpDateVersionName(Context context) {
        try {
            PackageInfo packageInfo
                    = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(packageInfo.versionCode + 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "2";
    }

    //判断网络是否真正可用
    private static boolean ping() {
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
            Process p = Runtime.getRuntime().exec("ping -c 1 -w 100 " + ip);
            int status = p.waitFor();
            p.destroy();
            return status == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs the ping on a new thread and posts the result to the main looper, so the callback can
     * touch views.
     */
    public static void isPingBaiDu(final PingResult pingResult){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ping = ping();
                Log.i(TAG,"Ping baidu 结果:" + ping);
                //回到主线程
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                pingResult.isConnection(ping);
                            }
                        });
            }
        }).start();
    }

    /**
     * The instance is created when this holder class is first loaded, on the first register or
     * unregister call.
     */
    private static class InstanceHolder {
        private static final NetworkConnectChangedReceiver INSTANCE
                = new NetworkConnectChangedReceiver();
    }
}
