package com.download.util.listener;

/**
 * A download's end and progress, on the main thread.
 */
public interface DownLoadListener {
    void onProgress(int progress);

    void onSuccess();

    void onFailed();

    void onPaused();

    void onCanceled();
}
