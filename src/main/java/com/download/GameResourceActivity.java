/*
 * Full-screen activity that downloads a game resource archive through a bound DownloadService,
 * shows progress, unzips the result and reports the unpacked path to the game. initView reads the
 * URL from the intent and binds and starts the service; once connected, the binder starts the
 * download if the network is up. EventBus delivers progress snapshots, which a 100 ms timer pushes
 * to the views, network changes, and the finished file, which triggers a single unzip. A watchdog
 * timer shows a network dialog after 20 s without progress; a completed unzip notifies the game,
 * deletes a folder named after the archive and finishes.
 */
package com.download;

import com.wx.sdk.channel.Logger;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.GameActivityBase;
import com.download.util.ZipUtil;
import com.download.util.service.DownloadService;
import com.download.video.VideoModule;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.draralia.utils.ExecuteGameFunc;
import com.draralia.utils.UIThread;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class GameResourceActivity extends BaseActivity {


    private Button btnInstall;
    private Button btnRetry;
    private TextView tvProgress;
    private ProgressBar progressBar;
    public static String INTENT_URL = "update_url";
    private String downloadUrl = "";
    private AlertDialog networkHintDialog;
    /**
     * Latest progress snapshot, written on the UI thread by setResult and read by updateUI; null
     * until the first event.
     */
    private EventBusUtil.DownloadResult curDownloadResult;
    private VideoModule mVideoModule;
    public static final String UNZIP_FAIL = "UNZIP_FAIL";
    public static final String UNZIP_PROGRESS = "UNZIP_PROGRESS";
    /**
     * Archive name before its first dot, taken from the URL's last path segment in startDownload;
     * stays null if that segment is empty.
     */
    private String unzipName;
    private LinearLayout contentView;
    private TextView tvSpeed;
    private DownloadService.DownloadBinder mBinder;
    /**
     * Set once the downloaded file is handed to unzip; it stops download progress display and
     * keeps the watchdog from showing the network dialog.
     */
    private boolean isSendUnzip = false;
    private boolean isBindService;
    private Timer timer;
    private Timer updateUITimer;
    /**
     * Millisecond time of the last progress event, service connection or watchdog firing; the
     * watchdog measures silence from it.
     */
    private long lastTime;

    @Override
    protected String setTag() {
        return getClass().getSimpleName();
    }


    @Override
    protected View getMainView() {
        return ResourceUtil.inflateViewByXML(this, ResId.Layout.game_res_update_activity);
    }

    @Override
    protected void initView() {

        mVideoModule = VideoModule.create(this);
        mVideoModule.init(getViewById(ResId.Id.game_jz_video));
        tvProgress = getViewById(ResId.Id.game_tv_progress);
        progressBar = getViewById(ResId.Id.game_progressBar);
        progressBar.setMax(DownloadManager.PROGRESS_MAX);
        btnInstall = getViewById(ResId.Id.game_btn_install);
        btnRetry = getViewById(ResId.Id.game_btn_retry);
        btnInstall.setVisibility(View.INVISIBLE);
        btnRetry.setVisibility(View.INVISIBLE);
        tvSpeed = getViewById(ResId.Id.game_tv_speed);
        contentView = getViewById(ResId.Id.game_ll_main);
        downloadUrl = getIntent().getStringExtra(INTENT_URL);
        // Returning here skips binding and both timers, so isBindService stays false and onDestroy
        // does not unbind.
        if (TextUtils.isEmpty(downloadUrl) || (!URLUtil.isNetworkUrl(downloadUrl))) {
            finish(); //Url为空，或者不是网络URL，直接退出
            return;
        }
        Intent intent = new Intent(this, DownloadService.class);
        // The result is kept so onDestroy unbinds only when binding was accepted.
        isBindService = bindService(intent, mConnection, BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);//8.0 以上启动前台service
        } else {
            startService(intent);
        }
        timer = new Timer(true);
        timer.schedule(new TimerTask() { // 超过20s未收到下载进度时提示网络不可用
            @Override
            public void run() {
                // Example: if the last event was 21 s ago the gap exceeds 20 000 ms, the hint runs
                // and lastTime becomes now, so another full 20 s of silence is needed before the
                // next hint.
                if (System.currentTimeMillis() - lastTime > 20000) {
                    lastTime = System.currentTimeMillis();// 防止多次回调
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Once unzipping has started, silence from the downloader is expected,
                            // so no hint is shown.
                            if (!isSendUnzip) {
                                setNetDisConnect();
                            }
                        }
                    });

                }

            }
        }, 20000, 500);

        // Views are refreshed by polling every 100 ms rather than per event, so frequent progress
        // events only overwrite curDownloadResult.
        updateUITimer = new Timer(true);
        updateUITimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        }, 100, 100);

        Log.i(TAG, "下载的文件地址: " + downloadUrl);
        // Built once and reused; showNetConnectHint checks isShowing so the dialog is never shown
        // twice at once.
        networkHintDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("网络设置提示")
                .setMessage("网络连接不可用,是否进行设置?")

                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);

                        startActivity(intent);

                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).create();
        hideBottomUI();
        openFullScreenModel();
        // Re-applies hiding whenever the system bars reappear, such as after a swipe from the
        // edge.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideBottomUI();
            }
        });
    }

    /**
     * 下载逻辑实现
     */
    private void startDownload(String downloadUrl) {
        Uri uri = Uri.parse(downloadUrl);
        // Only text before the first dot is kept, so pack.zip and pack.v2.zip both give pack.
        String lastPathSegment = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(lastPathSegment) && lastPathSegment != null) {
            String[] splitStr = lastPathSegment.split("\\.");
            if (splitStr.length > 0) {
                unzipName = splitStr[0];
                Logger.i(TAG, "资源的文件名称为:" + unzipName);
            }
        }
        mBinder.startDownLoad(downloadUrl);
    }

    private void updateUI() {
        // Nothing is drawn before the first progress event arrives.
        if (curDownloadResult != null) {
            notificationNotify(curDownloadResult.getTotalLength(), curDownloadResult.getContentLength(), curDownloadResult.getProgress(), curDownloadResult.getSpeed());
        }
    }


    protected void unzipFile(File file) {
        // Stopping the watchdog prevents network dialogs during extraction; output goes under the
        // app's external files root.
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        File resFile = getExternalFilesDir(null); //获取内存卡的data目录
        if (resFile != null && !resFile.exists()) {
            resFile.mkdirs();
        }

        // If the file is missing nothing happens and the screen keeps its last progress.
        if (file.exists()) {
            ZipUtil.unzipByZIP4J(this, file.getAbsolutePath(), resFile.getAbsolutePath(), unzipName, new PropertyChangeListener() {
                @Override
                public void propertyChange(final PropertyChangeEvent event) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Progress arrives on the 0 to PROGRESS_MAX scale; exactly 1000 counts
                            // as success, and the event source is taken as the extracted path.
                            int newValue = (int) event.getNewValue();
                            tvProgress.setText("资源正在解压,切勿关闭游戏");
                            String plan = ZipUtil.createPlan(newValue, DownloadManager.PROGRESS_MAX);
                            if (!TextUtils.isEmpty(plan)) {
                                tvSpeed.setText(plan);
                            }
                            progressBar.setProgress(newValue);
                            uploadNotification("资源正在解压,切勿关闭游戏", newValue + "");
                            if (newValue == DownloadManager.PROGRESS_MAX) {
                                unzipResSuccess((String) event.getSource());
                                uploadNotification("资源解压完毕,请开始游戏", DownloadManager.PROGRESS_MAX + "");
                            }
                            // Failure is signalled by the property name; the named folder is
                            // removed but the activity stays open.
                            if (event.getPropertyName().equals(UNZIP_FAIL)) { //解压失败
                                deleteResDir();
                                Toast.makeText(GameResourceActivity.this, "资源解压失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }
            });
        }
    }

    private void uploadNotification(String content, String progress) {
        if (mBinder != null) {
            mBinder.uploadNotification(content, progress);
        }
    }

    /**
     * 解压缩单个文件成功
     */
    private void unzipResSuccess(String unzipPath) {
        //通知游戏资源更新成功
        nativeOnActionResult(unzipPath);
        //删除当前已解压的文件(用户不可见)
        deleteResDir();
        finish();
    }

    private void deleteResDir() {
        Logger.i(TAG, "deleteResZip :" + unzipName);
        // Deletion runs on a new thread so file removal does not block the UI; it targets the
        // folder named unzipName in the app's external Downloads directory.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File resFile = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (resFile != null && !resFile.isDirectory()) {
                    resFile.mkdirs();
                }
                File newFile = new File(resFile, unzipName);

                if (newFile.exists()) {
                    ZipUtil.delFiles(newFile);
                }
            }
        }).start();
    }

    /**
     * 主线程 更新下载进度显示
     */
    protected void notificationNotify(Long nowLength, Long
            contentLength, int progress, String speed) {
        // Once unzipping has begun the views show unzip progress, so download updates are dropped.
        if (isSendUnzip) {
            return;
        }
        tvProgress.setText(DownloadManager.createDownloadLength(nowLength, contentLength));
        if (!TextUtils.isEmpty(speed)) {
            tvSpeed.setText(speed);
        }
        progressBar.setProgress(progress);

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void setResult(final EventBusUtil.DownloadResult downloadResult) { //子线程 更新进度条
        // Called on an EventBus background thread; the state is handed to the UI thread, where
        // updateUI reads curDownloadResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lastTime = System.currentTimeMillis();
                curDownloadResult = downloadResult;
            }
        });

    }


    private void setNetDisConnect() {
        tvSpeed.setText("0KB/S");
        showNetConnectHint();
    }


    protected void showNetConnectHint() {
        if (!networkHintDialog.isShowing()) {
            networkHintDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadSuccessFile(EventBusUtil.DownloadFileSuccess result) { //文件下载成功回调
        // Guards against a repeated success event starting a second extraction.
        if (!isSendUnzip) {
            isSendUnzip = true;
            unzipFile(result.getFile());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkConnectChange(EventBusUtil.NetworkChangeEvent result) { //网络状态改变回调
        Logger.i(getTAG(), "networkConnectChange  网络状态改变:" + result.isConnect());
        if (result.isConnect()) {
            if (networkHintDialog.isShowing()) {
                networkHintDialog.dismiss();
            }

        } else {
            setNetDisConnect();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check avoids EventBus's duplicate-registration error when onStart runs
        // again; unregistering happens only in onDestroy, so events still arrive while the
        // activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears every notification posted by this app, including the service's progress
        // notification.
        manager.cancelAll();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (updateUITimer != null) {
            updateUITimer.cancel();
        }
        if (isBindService) {
            unbindService(mConnection);
        }
        mVideoModule.onDestroy(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


    }

    private void nativeOnActionResult(final String filePath) {
        try {
            Logger.i(getTAG(), "nativeOnActionResult 文件路径:" + filePath + " \n解压完成");
            // The game callback is scheduled on the game thread; exceptions thrown while
            // scheduling are printed and swallowed.
            UIThread.runGameThread(new Runnable() {
                @Override
                public void run() {
                    ExecuteGameFunc.SDKCall("OnResourceUpdateSuccess", filePath);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back presses go only to the video module and do not close this
        // screen by themselves.
        mVideoModule.onBackPress(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mVideoModule.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoModule.onPause(this);
    }


    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service's local binder, so the service must run in this
            // process. Resetting lastTime starts the watchdog's 20 s window from connection.
            mBinder = (DownloadService.DownloadBinder) service;
            lastTime = System.currentTimeMillis();
            if (NetworkConnectChangedReceiver.isConnected(GameActivityBase.getContext())) {
                startDownload(downloadUrl);
            } else {
                setNetDisConnect();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

}
