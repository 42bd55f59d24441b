/*
 * Runs one download on its own thread: execute starts download, which reads the URL's row in
 * download_info and resumes from the row's now count when the file on disk has exactly that
 * length, otherwise deletes the file and starts at 0. Bytes go through a RandomAccessFile, and at
 * most every 200 ms the row is saved and progress posted on EventBus and to the listener on the
 * main thread. finish marks the row complete with tag 1; failure, cancel and a 416 answer each
 * take their own exit, and the connection and database are closed in finally.
 */
package com.download.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.base.GameActivityBase;
import com.download.DownloadDBHelper;
import com.download.DownloadManager;
import com.download.EventBusUtil;
import com.download.util.listener.DownLoadListener;
import com.wx.sdk.channel.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL over HTTP into the app's external Downloads folder, posting EventBusUtil events
 * and calling the listener. Its record in DownloadDBHelper's table lets a later task for the same
 * URL go on from where this one stopped.
 */
public class DownLoadTask {
    private static final String TAG = "DownLoadTask";
    private static final String TABLE = "download_info";

    private final DownLoadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because cancel sets it on the caller's thread while the download thread reads it.
     */
    private volatile boolean canceled;
    /**
     * Null until execute; cancel before execute still sets canceled, which the loop checks after
     * its first read.
     */
    private Thread thread;

    public DownLoadTask(DownLoadListener listener) {
        this.listener = listener;
    }

    public void execute(final String url, final String fileName) {
        // Takes the application context so the thread holds no activity; GameActivityBase must
        // already be created, since getContext returns its static instance.
        final Context context = GameActivityBase.getContext().getApplicationContext();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(context, url, fileName);
            }
        }, TAG);
        thread.start();
    }

    public void cancel(boolean mayInterruptIfRunning) {
        canceled = true;
        // canceled is set first so the loop sees it whatever the interrupt does.
        if (mayInterruptIfRunning && thread != null) {
            thread.interrupt();
        }
    }

    private void download(Context context, String url, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // dir is null when external storage is not available, and the file then has no parent
        // folder.
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        SQLiteDatabase db = new DownloadDBHelper(context).getWritableDatabase();
        long done = 0;
        try (Cursor cursor = db.query(TABLE, new String[]{"file_name", "now"}, "download_url = ?",
                new String[]{url}, null, null, null)) {
            // Resumes only when the row's name matches and the file's length equals the saved now;
            // a row with now 5000 and a 5000-byte file resumes at 5000, while a 4800-byte file
            // starts over.
            if (cursor.moveToFirst() && fileName.equals(cursor.getString(0)) && file.length() == cursor.getLong(1)) {
                done = cursor.getLong(1);
            }
        }
        if (done == 0) {
            // Starting from 0 drops any partial file, so old bytes cannot mix with new ones.
            file.delete();
        }
        HttpURLConnection connection = null;
        long contentLength = -1;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (done > 0) {
                // Asks only for the bytes after done, for example bytes=5000- after a 5000-byte
                // part.
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int status = connection.getResponseCode();
            // Counted as complete only when a range was asked for; a 416 on a fresh download falls
            // through to the status check below and fails.
            if (status == 416 && done > 0) {
                // the record's bytes are the whole file already
                finish(db, url, file, done);
                return;
            }
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("HTTP " + status);
            }
            if (status == HttpURLConnection.HTTP_OK) {
                // A 200 answer means the server ignored the range and sends the whole file, so
                // writing starts again at 0.
                done = 0;
            }
            // getContentLengthLong is this answer's body length, -1 when unknown; adding done
            // gives the whole file, so 5000 done plus 15000 sent gives 20000, and with no length
            // sent the sum is done - 1.
            contentLength = done + connection.getContentLengthLong();
            // The row is saved with tag 0 before any byte is read, so a failure from here on can
            // resume.
            saveRecord(db, url, fileName, contentLength, done, 0);
            Logger.i(TAG, "download " + url + " from " + done + " of " + contentLength);
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // setLength cuts off anything past done, so a 200 answer rewrites the file from
                // its start with no stale bytes after it.
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[16 * 1024];
                long lastPost = 0, lastBytes = done, lastTime = System.currentTimeMillis();
                String speed = "0KB/S";
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (canceled) {
                        // done here leaves out the bytes just read, so it matches the file's
                        // length and the next task can resume.
                        saveRecord(db, url, fileName, contentLength, done, 0);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCanceled();
                            }
                        });
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    // Throttles rows and events to one per 200 ms at most; lastPost starts at 0,
                    // so the first read always posts.
                    if (now - lastPost >= 200) {
                        // On the first post lastTime is the start time and may equal now, which
                        // would divide by zero; the old speed is kept then.
                        if (now > lastTime) {
                            // Bytes since the last post divided by milliseconds elapsed, times
                            // 1000 for per second: 24000 bytes in 200 ms gives 120000.
                            speed = DownloadManager.getNetFileSizeDescription((done - lastBytes) * 1000 / (now - lastTime), false) + "/S";
                        }
                        lastPost = now;
                        lastBytes = done;
                        lastTime = now;
                        saveRecord(db, url, fileName, contentLength, done, 0);
                        progress(done, contentLength, speed);
                    }
                }
                // One last progress for the bytes that came after the final throttled post.
                progress(done, contentLength, speed);
            }
            // A stream that ends short of the expected size goes to the failure path, which saves
            // the file's real length for resuming.
            if (done < contentLength) {
                throw new java.io.IOException("the answer ended after " + done + " of " + contentLength + " bytes");
            }
            finish(db, url, file, done);
        } catch (Exception e) {
            Logger.w(TAG, "download " + url + " failed: " + e);
            // contentLength stays -1 until the answer's headers are read, so a failure before that
            // leaves the row as it was.
            if (contentLength >= 0) {
                // The file's length on disk is saved, so the next task's length check matches it.
                saveRecord(db, url, fileName, contentLength, file.length(), 0);
            }
            // Posted for failures and for cancels that surface as exceptions; the listener call
            // below tells them apart by canceled.
            EventBus.getDefault().post(new EventBusUtil.DownloadFail());
            post(new Runnable() {
                @Override
                public void run() {
                    if (canceled) {
                        listener.onCanceled();
                    } else {
                        listener.onFailed();
                    }
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // The database is opened per download and closed here on every exit, including the
            // returns inside try.
            db.close();
        }
    }

    private void progress(long done, long contentLength, String speed) {
        // done is multiplied in long before dividing, so small fractions are not lost; the
        // progress is 0 when the size is unknown or 0.
        final int progress = contentLength > 0 ? (int) (done * DownloadManager.PROGRESS_MAX / contentLength) : 0;
        EventBus.getDefault().post(new EventBusUtil.DownloadResult(done, contentLength, progress, speed));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
            }
        });
    }

    private void finish(SQLiteDatabase db, String url, File file, long length) {
        saveRecord(db, url, file.getName(), length, length, 1);
        // A full-progress event goes out before success, so subscribers see the end even when the
        // last throttled post came short of it.
        EventBus.getDefault().post(new EventBusUtil.DownloadResult(length, length, DownloadManager.PROGRESS_MAX, "0KB/S"));
        EventBus.getDefault().post(new EventBusUtil.DownloadFileSuccess(file));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    /**
     * One row per URL: tag 1 once the file is complete.
     */
    private static void saveRecord(SQLiteDatabase db, String url, String fileName, long length, long now, int tag) {
        ContentValues values = new ContentValues();
        values.put("file_name", fileName);
        values.put("length", length);
        values.put("version", "");
        values.put("download_url", url);
        values.put("tag", tag);
        values.put("now", now);
        // update returns the number of rows changed; 0 means the URL has no row yet.
        if (db.update(TABLE, values, "download_url = ?", new String[]{url}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    private void post(Runnable runnable) {
        // Listener calls go through the main looper, so they arrive on the main thread in posting
        // order.
        mainHandler.post(runnable);
    }
}
