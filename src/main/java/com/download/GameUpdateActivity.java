/*
 * Shows a fixed-size update screen that downloads an APK from the intent's URL, mirrors the
 * progress in a notification, and offers install or retry buttons. onCreate checks the URL, builds
 * the network dialog, starts two daemon timers, creates the notification and hands the download to
 * DownloadManager. EventBus events, registered in onStart, drive the rest: progress lands in
 * curResult and the 100 ms UI timer draws it, while completion, failure and connectivity changes
 * each have their own handler. A watchdog timer shows the network hint when no progress has
 * arrived for 20 seconds, and onDestroy cancels the timers and notifications and unregisters from
 * EventBus.
 */
package com.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.download.util.ZipUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class GameUpdateActivity extends Activity {
    public static final String TAG = "GameUpdateActivity";

    public static String INTENT_URL = "update_url";
    public static String VERSION_NAME = "VERSION_NAME";
    /**
     * Minimum gap in milliseconds between two "network unavailable" toasts; see
     * networkConnectChange.
     */
    public static int HINT_TIME = 5000;

    private NotificationManager manager;
    private Notification.Builder notificationBuild;
    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvSpeed;
    private Button btnInstall;//安装
    private Button btnRetry;//重试
    private LinearLayout contentView;
    private View mainView;

    /**
     * Latest progress event, written only on the UI thread by downloadResult and read there by the
     * UI timer, so both accesses stay on one thread.
     */
    private EventBusUtil.DownloadResult curResult;

    private String downloadVersionName = "";
    private String downloadUrl = "";
    /**
     * Time of the last sign of progress: set when the download starts and on each progress event,
     * and compared by the watchdog against a 20 s limit.
     */
    private long lastTime;
    /**
     * A fixed id, so each notify replaces the same notification instead of stacking new ones.
     */
    private int notificationId = 10001;
    /**
     * Set once when completion is handled; it stops the watchdog from raising the network hint and
     * keeps a repeated success event from installing twice.
     */
    private boolean isSendInstallApk;
    private Timer timer;
    private Timer uiTimer;
    private AlertDialog networkHintDialog;
    /**
     * Time of the last network toast; starting at 0 lets the first disconnect always toast.
     */
    private long hintTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainView = ResourceUtil.inflateViewByXML(this, ResId.Layout.game_dialog_update);
        setContentView(mainView);

        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        tvProgress = getViewById(ResId.Id.game_tv_progress);

        progressBar = getViewById(ResId.Id.game_progressBar);
        progressBar.setMax(DownloadManager.PROGRESS_MAX);

        btnInstall = getViewById(ResId.Id.game_btn_install);
        btnRetry = getViewById(ResId.Id.game_btn_retry);
        btnInstall.setVisibility(View.INVISIBLE);
        btnRetry.setVisibility(View.INVISIBLE);
        tvSpeed = getViewById(ResId.Id.game_tv_speed);

        contentView = getViewById(ResId.Id.game_ll_main);

        // Both extras come from the launching intent; a missing or non-network URL closes the
        // screen before any timer or download starts.
        downloadUrl = getIntent().getStringExtra(INTENT_URL);
        downloadVersionName = getIntent().getStringExtra(VERSION_NAME);
        if (TextUtils.isEmpty(downloadUrl) || !URLUtil.isNetworkUrl(downloadUrl)) {
            finish();
            return;
        }
        Log.i(TAG, "下载的文件地址: " + downloadUrl);
        networkHintDialog = new AlertDialog
                .Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("网络设置提示")
                .setMessage("网络连接不可用,是否进行设置?")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        // The watchdog first runs 20 s after start and then every 500 ms. When progress is older
        // than 20 s it resets lastTime itself, so while the download stays stalled the hint comes
        // back about every 20 s rather than every tick.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if ((System.currentTimeMillis() - lastTime) > (1000 * 20)
                        && !isSendInstallApk) {
                    lastTime = System.currentTimeMillis();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvSpeed.setText("0KB/S");
                            showNetConnectHint();
                        }
                    });
                }
            }
        }, 20000, 500);

        //更新UI的定时器
        uiTimer = new Timer(true);
        // Redraws at most every 100 ms from the last stored event, however often events arrive;
        // the redraw is posted to the UI thread, so it runs only after onCreate has finished and
        // createNotify has built notificationBuild.
        uiTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI(curResult);
                    }
                });
            }
        }, 100, 100);
        createNotify();
        startDownload(downloadUrl, downloadVersionName);
        setViewHeight();
    }

    /**
     * Nothing is drawn until the first progress event sets curResult.
     */
    private void updateUI(EventBusUtil.DownloadResult result) {
        if (result == null) return;
        notificationNotify(
                result.getTotalLength()
                , result.getContentLength()
                , result.getProgress());
        tvSpeed.setText(result.getSpeed());
    }

    private void startDownload(String downloadUrl, String version) {
        // The file name carries the version, e.g. version "5" gives game_update_5.apk; only the
        // name goes to DownloadManager.
        String downloadPath = "game_update_" + version + ".apk";
        File externalFilesDir
                = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir can return null when external storage is unavailable, so the
        // directory is created only when a path exists.
        if (externalFilesDir != null && !externalFilesDir.isDirectory()) {
            externalFilesDir.mkdirs();
        }
        DownloadManager.getInstance().startTask(downloadUrl, downloadPath);
        // Starts the watchdog's 20 s window from the moment the task is handed off.
        lastTime = System.currentTimeMillis();
    }

    /**
     * Called once on success: it stops the watchdog, then, if the file is present, toasts,
     * optionally launches the installer and shows an install button that reopens the installer for
     * the same file.
     */
    private void installApk(final File file, boolean isImmediatelyInstall) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // The watchdog is already cancelled at this point, so a missing file ends the flow without
        // a hint or a button.
        if (!file.exists()) return;
        Toast.makeText(GameUpdateActivity.this, "下载完成,请安装", Toast.LENGTH_LONG).show();
        if (isImmediatelyInstall) {
            ApkUtils.installApk(this, file);
        }
        btnInstall.setVisibility(View.VISIBLE);
        // Must follow the visibility change, because setViewHeight sizes the panel by which
        // buttons are visible.
        setViewHeight();
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApkUtils.installApk(GameUpdateActivity.this, file);
            }
        });
    }


    /**
     * Updates the on-screen text and bar, then rebuilds and reposts the notification with the same
     * progress out of DownloadManager.PROGRESS_MAX.
     */
    private void notificationNotify(Long nowLength, Long contentLength, int progress) {
        tvProgress.setText(DownloadManager.createDownloadLength(nowLength, contentLength));
        progressBar.setProgress(progress);

        String plan = ZipUtil.createPlan(progress, DownloadManager.PROGRESS_MAX);
        // The notification keeps its previous text when createPlan returns an empty string.
        if (!TextUtils.isEmpty(plan)) {
            notificationBuild.setContentText(plan);
        }

        notificationBuild.setProgress(DownloadManager.PROGRESS_MAX, progress, false);

        // Notification.Builder.build() exists from API 16; older releases only have
        // getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            manager.notify(notificationId, notificationBuild.build());
        } else {
            manager.notify(notificationId, notificationBuild.getNotification());
        }
    }

    /**
     * Guarded so repeated triggers from the watchdog and from network events never stack a second
     * dialog.
     */
    private void showNetConnectHint() {
        if (!networkHintDialog.isShowing()) {
            networkHintDialog.show();
        }
    }

    /**
     * Delivered on a background thread, so both writes are moved to the UI thread to match the
     * thread that reads curResult.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void downloadResult(final EventBusUtil.DownloadResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                curResult = result;
                lastTime = System.currentTimeMillis();
            }
        });
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadSuccessFile(EventBusUtil.DownloadFileSuccess result) {
        // A success event is acted on only the first time.
        if (!isSendInstallApk) {
            isSendInstallApk = true;
            installApk(result.getFile(), true);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadSuccessFail(EventBusUtil.DownloadFail fail) {
        Toast.makeText(GameUpdateActivity.this, "下载失败,请重试", Toast.LENGTH_SHORT).show();
        btnRetry.setVisibility(View.VISIBLE);
        setViewHeight();
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.getInstance().restartTask();
                btnRetry.setVisibility(View.INVISIBLE);
                setViewHeight();
            }
        });
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkConnectChange(EventBusUtil.NetworkChangeEvent result) {
        // Reconnecting only closes the dialog; the download itself is not touched here.
        if (result.isConnect()) {
            if (networkHintDialog.isShowing()) {
                networkHintDialog.dismiss();
            }
        } else {
            tvSpeed.setText("0KB/S");
            showNetConnectHint();
            // Throttles the toast: with HINT_TIME 5000, disconnects at 0 s and 3 s give one toast,
            // and another at 6 s gives a second.
            if (System.currentTimeMillis() - hintTime > HINT_TIME) {
                Toast.makeText(GameUpdateActivity.this, "当前网络不可用，请前往设置", Toast.LENGTH_SHORT).show();
                hintTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Looks the view up by its resource name at run time; the return type is inferred from the
     * caller, so the cast is unchecked.
     */
    private <T extends View> T getViewById(String id) {
        return mainView.findViewById(ResourceUtil.getId(this, id));
    }

    /**
     * 获取APP名称
     * @return 返回应用程序名称
     */
    public String getAppName(){
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = getApplicationInfo();
            return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, and onStart can run many times.
        // Unregistering happens only in onDestroy, so events still arrive while the screen is
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiTimer != null) {
            uiTimer.cancel();
        }
        // Removes every notification this app has posted, including the progress one.
        manager.cancelAll();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Keeps the panel 350 dp wide; it is 180 dp tall while either button is visible and 120 dp
     * otherwise.
     */
    private void setViewHeight() {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = ApkUtils.dip2px(this, 350);
        if (btnRetry.getVisibility() == View.VISIBLE
                || btnInstall.getVisibility() == View.VISIBLE) {
            params.height = ApkUtils.dip2px(this, 180);
        } else {
            params.height = ApkUtils.dip2px(this, 120);
        }
        contentView.setLayoutParams(params);
    }

    private void createNotify() {
        // The icon name is resolved as a drawable and used for both the small and large
        // notification icons.
        int drawableId = ResourceUtil.getDrawableId(this, ResId.Id.game_app_icon);
        Intent notificationIntent = new Intent(this, GameUpdateActivity.class);
        // Tapping the notification reopens this activity; the intent is immutable and updates any
        // existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuild = new Notification.Builder(this);
        // On Android 8+ a notification needs a channel; low importance shows it without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "GAME_UPDATE";
            CharSequence name = "game_update";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(mChannel);
            notificationBuild.setChannelId(id);
        }
        notificationBuild.setContentText("下载通知")
                .setContentTitle(getAppName() + ":游戏更新")
                .setSmallIcon(drawableId)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), drawableId))
                .setContentIntent(pendingIntent).setAutoCancel(true)
                .setProgress(DownloadManager.PROGRESS_MAX, 0, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuild.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
    }
}
