package com.download.util;

import android.content.Context;

import com.download.DownloadManager;
import com.download.GameResourceActivity;
import com.wx.sdk.channel.Logger;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Unzips with zip4j, off the main thread.
 */
public class ZipUtil {
    private static final String TAG = "ZipUtil";

    /**
     * Unzips zipPath into destDir/unzipName (destDir when unzipName is empty). The listener gets
     * UNZIP_PROGRESS events from 0 to DownloadManager.PROGRESS_MAX, or one UNZIP_FAIL event; each
     * event's source is the unzipped path and its new value an Integer.
     */
    public static void unzipByZIP4J(Context context, final String zipPath, String destDir, String unzipName,
                                    final PropertyChangeListener listener) {
        final File target = unzipName == null || unzipName.isEmpty() ? new File(destDir) : new File(destDir, unzipName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int progress = 0;
                try {
                    ZipFile zipFile = new ZipFile(zipPath);
                    if (!zipFile.isValidZipFile()) {
                        throw new java.io.IOException("not a zip file: " + zipPath);
                    }
                    target.mkdirs();
                    List<FileHeader> headers = zipFile.getFileHeaders();
                    for (int i = 0; i < headers.size(); i++) {
                        zipFile.extractFile(headers.get(i), target.getAbsolutePath());
                        int next = (i + 1) * DownloadManager.PROGRESS_MAX / headers.size();
                        if (next != progress && next != DownloadManager.PROGRESS_MAX) {
                            fire(GameResourceActivity.UNZIP_PROGRESS, progress, next);
                        }
                        progress = next;
                    }
                    fire(GameResourceActivity.UNZIP_PROGRESS, progress, DownloadManager.PROGRESS_MAX);
                } catch (Exception e) {
                    Logger.w(TAG, "unzip " + zipPath + " failed: " + e);
                    fire(GameResourceActivity.UNZIP_FAIL, progress, progress);
                }
            }

            private void fire(String name, int oldValue, int newValue) {
                listener.propertyChange(new PropertyChangeEvent(target.getAbsolutePath(), name, oldValue, newValue));
            }
        }, TAG).start();
    }

    /**
     * The progress as a percentage with one decimal, such as "45.5%"; "" when max is not positive.
     */
    public static String createPlan(int progress, int max) {
        if (max <= 0) {
            return "";
        }
        return String.format(Locale.US, "%.1f%%", progress * 100f / max);
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void delFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delFiles(child);
            }
        }
        file.delete();
    }
}
