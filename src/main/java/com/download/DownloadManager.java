/*
 * Lazily created singleton that starts download tasks and formats byte sizes for display.
 * startTask records the URL and file name and launches a task; the shared listener clears the task
 * on success and, on failure, posts restartTask three seconds later. restartTask cancels any
 * current task and relaunches with the stored URL and name, so startTask must have run first.
 */
package com.download;

import com.wx.sdk.channel.Logger;
import android.os.Handler;
import android.os.Looper;

import com.download.util.DownLoadTask;
import com.download.util.listener.DownLoadListener;

import java.text.DecimalFormat;

/**
 * 控制类
 */
public class DownloadManager {


    private DownLoadTask mDownLoadTask;
    public static final int PROGRESS_MAX = 1000;
    public static final String TAG = "DownloadManager";
    private String downloadUrl;
    private String mFileName;


    /**
     * 单例模式
     */
    private DownloadManager() {

    }

    /**
     * The holder class loads on the first getInstance call, so the instance is created once under
     * JVM class-initialization rules.
     */
    private static class InstanceHold {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return InstanceHold.INSTANCE;
    }

    private final DownLoadListener mDownloadListener = new DownLoadListener() {
        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onSuccess() {
            mDownLoadTask = null;
        }

        @Override
        public void onFailed() {
            Logger.w(TAG, "下载异常");
            // The retry is posted to the looper of the thread delivering onFailed, three seconds
            // later.
            Handler handler = new Handler(Looper.myLooper());
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    restartTask();
                }
            };
            handler.postDelayed(r, 3000);

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onCanceled() {

        }
    };

    /**
     * Picks the largest unit the size reaches, with one decimal; in progress mode GB is skipped so
     * large values stay in MB. Example: 1536 gives 1536/1024 = 1.5, shown as 1.5KB; 500 gives
     * 500B; zero or negative gives 0B.
     */
    public static String getNetFileSizeDescription(long size, boolean isProgress) {
        StringBuffer bytes = new StringBuffer();
        DecimalFormat format = new DecimalFormat("###.0");
        if (size >= 1024 * 1024 * 1024 && !isProgress) {
            double i = (size / (1024.0 * 1024.0 * 1024.0));
            bytes.append(format.format(i)).append("GB");
        } else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0));
            bytes.append(format.format(i)).append("MB");
        } else if (size >= 1024) {
            double i = (size / (1024.0));
            bytes.append(format.format(i)).append("KB");
        } else if (size < 1024) {
            if (size <= 0) {
                bytes.append("0B");
            } else {
                bytes.append((int) size).append("B");
            }
        }
        return bytes.toString();
    }

    public static String createDownloadLength(long nowLength, long contentLength) {

        // Both parts use progress mode, so a 2 GB total shows as 2048.0MB.
        return getNetFileSizeDescription(nowLength, true) + "/" + getNetFileSizeDescription(contentLength, true);

    }

    /**
     * Ignored until the current task succeeds. The stored URL and name stay as given here until restartTask
     * reuses them.
     */
    public void startTask(String downloadUrl, String fileName) {

        if (mDownLoadTask == null) {
            this.downloadUrl = downloadUrl;
            this.mFileName = fileName;
            mDownLoadTask = new DownLoadTask(mDownloadListener);
            mDownLoadTask.execute(downloadUrl, fileName);
            Logger.w(TAG, "开始下载");
        }

    }

    public void restartTask() {
        // Unlike startTask, this relaunches even when a task is active; the old one is cancelled
        // with interruption first so only one runs.
        if (mDownLoadTask != null) {
            mDownLoadTask.cancel(true);
            mDownLoadTask = null;
        }
        mDownLoadTask = new DownLoadTask(mDownloadListener);
        mDownLoadTask.execute(downloadUrl, mFileName);
        Logger.w(TAG, "重新开启下载器");

    }


}
