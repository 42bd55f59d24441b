/*
 * Event classes that downloads post on EventBus, each an immutable holder built once by its poster
 * and read by subscribers.
 */
package com.download;

import java.io.File;

/**
 * The events that downloads post on EventBus.
 */
public class EventBusUtil {

    /**
     * A download's progress: bytes so far, bytes in all, progress from 0 to
     * DownloadManager.PROGRESS_MAX, and the speed as text such as "120KB/S".
     */
    public static class DownloadResult {
        /**
         * Bytes received so far; DownLoadTask passes its running count of done bytes here.
         */
        private final long totalLength;
        /**
         * Size of the whole file as the poster computed it.
         */
        private final long contentLength;
        private final int progress;
        private final String speed;

        public DownloadResult(long totalLength, long contentLength, int progress, String speed) {
            this.totalLength = totalLength;
            this.contentLength = contentLength;
            this.progress = progress;
            this.speed = speed;
        }

        /**
         * The long field is autoboxed to a Long on each call.
         */
        public Long getTotalLength() {
            return totalLength;
        }

        public Long getContentLength() {
            return contentLength;
        }

        public int getProgress() {
            return progress;
        }

        public String getSpeed() {
            return speed;
        }
    }

    public static class DownloadFileSuccess {
        private final File file;

        public DownloadFileSuccess(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }
    }

    /**
     * Carries no data: its type alone tells subscribers the download failed.
     */
    public static class DownloadFail {
    }

    public static class NetworkChangeEvent {
        /**
         * true when the network is connected.
         */
        private final boolean connect;

        public NetworkChangeEvent(boolean connect) {
            this.connect = connect;
        }

        public boolean isConnect() {
            return connect;
        }
    }
}
