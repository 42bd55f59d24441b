/*
 * Runs the APK and resource update flows against a small HTTP/1.0 server on a loopback socket.
 * Tests put bytes in files under a path name and may script failures and cuts for that name;
 * ranges then shows which Range header each served request sent. A daemon thread answers one
 * connection at a time until stopServer closes the socket.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.activity.CallNativeJava;
import com.download.GameResourceActivity;
import com.download.GameUpdateActivity;
import com.download.ResourceUtil;
import com.download.util.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The APK update and resource update screens, downloading over HTTP from a server on 127.0.0.1.
 */
public class DownloadTest extends GameTestBase {
    /**
     * Bound to port 0, so the system picks a free port that url() reads back.
     */
    private ServerSocket server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** requests to answer with 404 before serving the file */
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** bytes after which the answer is cut short, once */
    private final Map<String, Integer> cuts = new ConcurrentHashMap<>();
    /**
     * Entries read "name range", with the text null when the request had no Range header.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                // try-with-resources closes each socket after one answer, so every request needs a
                // new connection, as in HTTP/1.0.
                try (Socket socket = server.accept()) {
                    answer(socket);
                } catch (Exception ignored) {
                    // the next connection
                }
            }
        });
        // Daemon so a blocked accept cannot keep the JVM alive; closing the socket makes accept
        // throw and the loop test end it.
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * A plain HTTP/1.0 answer: 404 for a missing or failing file, 206 from a Range, 416 past its end,
     * and a cut answer that closes the connection early.
     */
    private void answer(Socket socket) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        // The request line reads like GET /name HTTP/1.1; its second token without the slash is
        // the key, so /game.apk gives game.apk.
        String name = in.readLine().split(" ")[1].substring(1);
        String range = null;
        // Headers end at the blank line; only Range is kept, matched case-insensitively, with its
        // value after the colon.
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase().startsWith("range:")) range = line.substring(6).trim();
        }
        OutputStream out = socket.getOutputStream();
        byte[] body = files.get(name);
        // merge lowers the count on each request: with 2 failures the first request leaves 1 and
        // the second 0, both 404, and the third leaves -1 and is served. A name never put starts
        // at -1 and is served at once; a missing file skips the count.
        if (body == null || failures.merge(name, -1, Integer::sum) >= 0) {
            out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        // Only requests past the 404 check are recorded, so index 0 is the first of those.
        ranges.add(name + " " + range);
        // Only the open form bytes=N- is read: bytes=70000- gives 70000.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
        if (from >= body.length) {
            out.write("HTTP/1.0 416 Range Not Satisfiable\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        // Content-Length announces the whole remainder even when a cut sends less, so the client
        // sees the stream end early.
        out.write(((range == null ? "HTTP/1.0 200 OK" : "HTTP/1.0 206 Partial Content") + "\r\nContent-Length: "
                + (body.length - from) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        // remove makes a cut apply once; the next request for the name gets its full remainder.
        Integer cut = cuts.remove(name);
        // With cut 70000 of a 200000-byte file, bytes 0 to 69999 go out against a promised 200000.
        out.write(body, from, cut == null ? body.length - from : cut);
        out.flush();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getLocalPort() + "/" + name;
    }

    private static byte[] bytes(int size) {
        byte[] data = new byte[size];
        // Bytes follow i*31 truncated to a byte, so content depends on position and a resume at
        // the wrong offset fails the byte comparison.
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 31);
        return data;
    }

    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // Arguments come in pairs: an entry name, then its text, written as UTF-8.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toByteArray();
    }

    private <T extends View> T view(android.app.Activity screen, String id) {
        // Ids are resolved from their names via ResourceUtil.
        return screen.findViewById(ResourceUtil.getId(screen, id));
    }

    private static long timerThreads() {
        // java.util.Timer threads are named Timer-N by default, so this counts live timers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void apkUpdateDownloadsRetriesAndInstalls() throws Exception {
        // an earlier update, downloaded and closed: it posts no more progress, and the next one
        // downloads afresh
        files.put("old.apk", bytes(1000));
        CallNativeJava.DownLoadAndInstallApk(url("old.apk"));
        ActivityController<GameUpdateActivity> old = Robolectric.buildActivity(GameUpdateActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // The 1000-byte file completes, shown by the install button appearing.
        waitFor(() -> view(old.get(), "game_btn_install").getVisibility() == View.VISIBLE);
        // A finished download also starts the installer with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        old.pause().stop().destroy();
        idle();
        android.app.NotificationManager notifications = (android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing notifications, then waiting and idling, means any notification still posted by
        // the old download would show up as a count above 0.
        notifications.cancelAll();
        Thread.sleep(300);
        idle();
        assertEquals(0, shadowOf(notifications).size());

        byte[] apk = bytes(300_000);
        files.put("game.apk", apk);
        // the first failure may come before the screen listens: the second shows the retry
        failures.put("game.apk", 2);
        CallNativeJava.DownLoadAndInstallApk(url("game.apk"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameUpdateActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from exactly the intent the game started.
        GameUpdateActivity update = Robolectric.buildActivity(GameUpdateActivity.class, intent).setup().get();
        Button install = view(update, "game_btn_install");
        Button retry = view(update, "game_btn_retry");
        assertEquals("安装", install.getText().toString());
        assertEquals("重试", retry.getText().toString());
        // A non-zero id shows the icon resolves by name.
        assertNotEquals(0, ResourceUtil.getDrawableId(update, "jhyy_game_app_icon"));

        // With two 404s, at least one failure reaches the screen after it listens, showing retry
        // and the toast.
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("下载失败,请重试", ShadowToast.getTextOfLatestToast());
        // By now both scripted 404s are used, so the retry is served.
        retry.performClick();
        waitFor(() -> install.getVisibility() == View.VISIBLE);
        File file = new File(update.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game_update_2.apk");
        assertTrue(file.exists());
        Intent installer = shadowOf(update).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(file.getPath(), installer.getData().getPath());
        // The bar reaches 1000 when the download is done.
        waitFor(() -> ((ProgressBar) view(update, "game_progressBar")).getProgress() == 1000);
        // 300000 bytes / 1024 = 292.97, shown with one decimal as 293.0KB for both done and total.
        assertEquals("293.0KB/293.0KB", ((TextView) view(update, "game_tv_progress")).getText().toString());

        // the game follows and installs the same download
        assertEquals(100, CallNativeJava.getUpPro());
        assertEquals(100, common.getProgress());
        CallNativeJava.installApk();
        assertEquals(file.getPath(), shadowOf(activity).getNextStartedActivity().getData().getPath());
        common.InstallApk();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        common.DelInstallApk();
        // DelInstallApk removes the downloaded APK from disk.
        assertFalse(file.exists());

        CallNativeJava.DownLoadAndInstallApk("ftp://127.0.0.1/game.apk");
        common.UpdateAndroidAPK("");
        // Neither the ftp URL nor the empty one starts any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Starts a resource update through the game, checks that it opened GameResourceActivity and
     * returns that screen set up. Robolectric does not bind services on its own, so the bind for
     * DownloadService is pointed at the given service's binder.
     */
    private ActivityController<GameResourceActivity> openResourceScreen(String name, ServiceController<DownloadService> service) {
        common.UpdateGameResource(url(name));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameResourceActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(RuntimeEnvironmentHolder.app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(activity, DownloadService.class), new ComponentName(activity, DownloadService.class),
                service.get().onBind(null));
        return Robolectric.buildActivity(GameResourceActivity.class, intent).setup();
    }

    @Test
    public void resourceUpdateUnzipsAndTellsTheGame() throws Exception {
        // One nested entry and one top-level entry, to check that subfolders are recreated.
        files.put("res_v2.zip", zip("ui/a.txt", "alpha", "b.txt", "beta"));
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        // Baseline, so only timers started after this point count.
        long timers = timerThreads();
        ActivityController<GameResourceActivity> screenController = openResourceScreen("res_v2.zip", service);
        GameResourceActivity screen = screenController.get();
        assertEquals(DownloadService.class.getName(), shadowOf(RuntimeEnvironmentHolder.app()).getNextStartedService().getComponent().getClassName());
        // Robolectric records startService without running it, so onStartCommand is driven here;
        // the service then posts a foreground notification with an icon.
        service.startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertNotEquals(0, notification.getSmallIcon().getResId());

        waitFor(() -> !gameCalls("OnResourceUpdateSuccess").isEmpty());
        // The zip unpacks into a folder named after it without .zip, so res_v2.zip goes to res_v2
        // under the external files dir.
        File unzipped = new File(screen.getExternalFilesDir(null), "res_v2");
        assertEquals(unzipped.getPath(), gameCalls("OnResourceUpdateSuccess").get(0));
        assertEquals("alpha", new String(Files.readAllBytes(new File(unzipped, "ui/a.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(screen.isFinishing());
        // the downloaded zip is removed
        waitFor(() -> !new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "res_v2").exists());
        // the closed screen leaves no timer running
        screenController.pause().stop().destroy();
        waitFor(() -> timerThreads() == timers);
    }

    @Test
    public void resourceScreenErrors() throws Exception {
        // 5000 patterned bytes are not a zip archive, so unzipping fails.
        files.put("broken.zip", bytes(5000));
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        ActivityController<GameResourceActivity> screen = openResourceScreen("broken.zip", service);
        waitFor(() -> "资源解压失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(gameCalls("OnResourceUpdateSuccess").isEmpty());
        // the broken zip is removed, and the next update of the URL downloads afresh
        waitFor(() -> !new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "broken").exists());
        screen.pause().stop().destroy();
        files.put("broken.zip", zip("c.txt", "gamma"));
        openResourceScreen("broken.zip", service);
        waitFor(() -> !gameCalls("OnResourceUpdateSuccess").isEmpty());

        // losing the network shows the hint
        for (Context context : new Context[]{activity, activity.getApplicationContext()}) {
            // Both the activity's and the application's ConnectivityManager are marked
            // disconnected, so whichever the screen queries reports no network.
            for (android.net.NetworkInfo info : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
                shadowOf(info).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
            }
        }
        // The connectivity broadcast makes the second screen, still open, check the network again.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals("网络连接不可用,是否进行设置?", shadowOf(hint).getMessage().toString());

        // A non-http URL makes the screen finish during setup.
        Intent notHttp = new Intent(activity, GameResourceActivity.class).putExtra(GameResourceActivity.INTENT_URL, "file:///sdcard/res.zip");
        assertTrue(Robolectric.buildActivity(GameResourceActivity.class, notHttp).setup().get().isFinishing());
    }

    @Test
    public void restartedDownloadGoesOnFromItsRecord() throws Exception {
        byte[] data = bytes(200_000);
        files.put("big.zip", data);
        // The first answer stops after 70000 of 200000 bytes.
        cuts.put("big.zip", 70_000);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service.onBind(null);
        // The service is driven through its binder alone, with no screen.
        binder.startDownLoad(url("big.zip"));
        // The download is stored under the file name without .zip.
        File file = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "big");
        // the answer ends after 70000 bytes
        waitFor(() -> "资源下载失败".equals(lastNotificationText(service)));
        // The partial 70000 bytes stay on disk after the failure.
        assertEquals(70_000, file.length());
        binder.startDownLoad(url("big.zip"));
        waitFor(() -> "资源下载完成".equals(lastNotificationText(service)));
        // Index 1 is the second served request, which resumes from the 70000 bytes already on
        // disk.
        assertEquals("big.zip bytes=70000-", ranges.get(1));
        // A byte-equal file proves the parts were joined at the right offset.
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }

    private static String lastNotificationText(DownloadService service) {
        android.app.NotificationManager manager = (android.app.NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // null before any notification; otherwise the first notification's EXTRA_TEXT, with a
        // missing text giving the string null.
        return all.isEmpty() ? null : String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static class RuntimeEnvironmentHolder {
        static android.app.Application app() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
