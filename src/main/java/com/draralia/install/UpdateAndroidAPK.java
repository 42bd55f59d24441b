package com.draralia.install;

import android.app.Activity;
import android.os.Environment;

import com.download.ApkUtils;
import com.download.DownloadManager;
import com.download.EventBusUtil;
import com.download.NetworkConnectChangedReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;

/**
 * Follows the APK update's download for the game: its progress and the file to install.
 */
public class UpdateAndroidAPK {
    private final Activity mActivity;
    private volatile int mProgress;
    private volatile File mApkFile;

    public UpdateAndroidAPK(Activity activity) {
        mActivity = activity;
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onDownloadResult(EventBusUtil.DownloadResult result) {
        mProgress = result.getProgress();
    }

    @Subscribe
    public void onDownloadSuccess(EventBusUtil.DownloadFileSuccess success) {
        if (success.getFile().getName().endsWith(".apk")) {
            mApkFile = success.getFile();
        }
    }

    /**
     * The download's progress in percent.
     */
    public int getProgress() {
        return mProgress * 100 / DownloadManager.PROGRESS_MAX;
    }

    /**
     * Installs the downloaded APK: this run's, or the one an earlier run left for this update.
     */
    public void installApk() {
        File file = mApkFile;
        if (file == null) {
            File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            file = new File(dir, "game_update_" + NetworkConnectChangedReceiver.getUpDateVersionName(mActivity) + ".apk");
        }
        if (file.exists()) {
            ApkUtils.installApk(mActivity, file);
        }
    }
}
