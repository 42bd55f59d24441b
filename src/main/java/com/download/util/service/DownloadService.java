/*
 * Foreground service that runs one DownLoadTask at a time and mirrors its progress in a
 * notification. onCreate gets the NotificationManager and, on Android O and later, creates the
 * low-importance channel; onStartCommand puts the service in the foreground, and clients bind to
 * get the DownloadBinder whose startDownLoad starts a task. The listener clears mDownLoadTask on
 * success, failure or cancel so a new download can start, and onDestroy cancels a running one.
 */
package com.download.util.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.download.DownloadManager;
import com.download.ResId;
import com.download.ResourceUtil;
import com.download.util.DownLoadTask;
import com.download.util.listener.DownLoadListener;

/**
 * Foreground service that downloads the game's resources, with a notification of its progress.
 */
public class DownloadService extends Service {
    /**
     * The foreground notification and every progress update share this id, so each replaces the
     * last.
     */
    private static final int NOTIFICATION_ID = 10002;
    private static final String CHANNEL_ID = "GAME_RESOURCE";

    private final DownloadBinder mBinder = new DownloadBinder();
    private DownLoadTask mDownLoadTask;
    /**
     * Set in onCreate; uploadNotification needs it, so notifications work only after the service
     * is created.
     */
    private NotificationManager manager;

    private final DownLoadListener mListener = new DownLoadListener() {
        @Override
        public void onProgress(int progress) {
            // The int progress from 0 to PROGRESS_MAX is turned into text here and parsed back in
            // uploadNotification.
            mBinder.uploadNotification("资源下载中", String.valueOf(progress));
        }

        @Override
        public void onSuccess() {
            mDownLoadTask = null;
            mBinder.uploadNotification("资源下载完成", String.valueOf(DownloadManager.PROGRESS_MAX));
        }

        @Override
        public void onFailed() {
            mDownLoadTask = null;
            mBinder.uploadNotification("资源下载失败", "0");
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onCanceled() {
            // Cancel clears the task but leaves the notification as it was.
            mDownLoadTask = null;
        }
    };

    public class DownloadBinder extends Binder {
        /**
         * Downloads the URL into a file named after its last path segment up to its first dot, the
         * name under which GameResourceActivity deletes it.
         */
        public void startDownLoad(String url) {
            // A second call while a task runs is dropped, not queued.
            if (mDownLoadTask != null) {
                return;
            }
            // For a path ending in /res/pack.v2.zip the last segment is pack.v2.zip, which the
            // split below cuts to pack.
            String fileName = Uri.parse(url).getLastPathSegment();
            if (TextUtils.isEmpty(fileName)) {
                fileName = "game_resource";
            }
            fileName = fileName.split("\\.")[0];
            mDownLoadTask = new DownLoadTask(mListener);
            mDownLoadTask.execute(url, fileName);
        }

        /**
         * progress runs from 0 to DownloadManager.PROGRESS_MAX.
         */
        public void uploadNotification(String content, String progress) {
            int value;
            try {
                // Text that is not a number shows as 0 rather than throwing.
                value = Integer.parseInt(progress);
            } catch (NumberFormatException e) {
                value = 0;
            }
            manager.notify(NOTIFICATION_ID, buildNotification(content, value));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "game_resource", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Uses the same id as uploadNotification, so later notify calls update this notification.
        startForeground(NOTIFICATION_ID, buildNotification("资源下载", 0));
        // START_NOT_STICKY: the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // The listener clears mDownLoadTask when a download ends, so non-null here means one still
        // runs; it is flagged and interrupted.
        if (mDownLoadTask != null) {
            mDownLoadTask.cancel(true);
        }
        super.onDestroy();
    }

    private Notification buildNotification(String content, int progress) {
        // The channel constructor exists only from Android O on; older versions use the builder
        // without a channel.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
        // setOnlyAlertOnce keeps the repeated progress updates from alerting again.
        return builder.setContentTitle(String.valueOf(getPackageManager().getApplicationLabel(getApplicationInfo())))
                .setContentText(content)
                .setSmallIcon(ResourceUtil.getDrawableId(this, ResId.Id.game_app_icon))
                .setProgress(DownloadManager.PROGRESS_MAX, progress, false)
                .setOnlyAlertOnce(true)
                .build();
    }
}
