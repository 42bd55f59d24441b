/*
 * Sends form-encoded HTTP requests to the channel server on one background thread and delivers
 * each answer on the main thread through ChannelResponse. A request's URL is the shared base URL
 * plus a path; initConfigUrl sets that base and the context used for failure toasts. The JSON
 * body's code field is passed on as the status, while transport errors and non-200 replies go to
 * failedOnError. Requests run one at a time, in submission order.
 */
package com.wx.sdk.channel.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.wx.sdk.channel.ChannelSdk;
import com.wx.sdk.channel.Logger;

import org.json.JSONObject;

import wx.game.sdk.plugin.network.ParamsMap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client of the channel server: form-encoded requests off the main thread, answers on it.
 */
public class NetCore {
    private static final String TAG = "NetCore";
    public static final String NP = "POST";

    /**
     * Created lazily. getNetCore is synchronized, so concurrent first calls build only one
     * instance.
     */
    private static NetCore netCore;
    /**
     * Static and empty until set. If it is still empty, the path alone is the URL; a path such as
     * /init then fails in new URL and is reported as failedOnError(-1).
     */
    private static String baseUrl = "";

    /**
     * Single thread, so a slow request delays every request queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The application context from initConfigUrl. While it is null, failures show no toast.
     */
    private Context context;
    private boolean debug;

    public static synchronized NetCore getNetCore() {
        if (netCore == null) {
            netCore = new NetCore();
        }
        return netCore;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Keeps the application context and takes the base URL from the meta-data WX_CHANNEL_URL.
     */
    public void initConfigUrl(Activity activity) {
        // Keeps the application context rather than the activity itself.
        context = activity.getApplicationContext();
        // A missing or empty value keeps the previous base URL.
        String url = ChannelSdk.getMetaData(activity, ChannelSdk.WX_CHANNEL_URL);
        if (!TextUtils.isEmpty(url)) {
            setBaseUrl(url);
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void sendRequest(final String path, final ParamsMap paramsMap, final CustomConfig config, final ChannelResponse response) {
        // Called synchronously on the caller's thread before the request is queued.
        response.beginOnNetWork();
        // The URL is fixed at this point, so a later setBaseUrl does not change requests already
        // queued.
        final String url = baseUrl + path;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(url, paramsMap);
                    Logger.i(TAG, "sendRequest " + url + " -> " + body);
                    // A body that is not a JSON object throws here and is reported as
                    // failedOnError(-1). A missing code counts as 0.
                    final int code = new JSONObject(body).optInt("code", 0);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            response.succeedOnResponse(code, body);
                        }
                    });
                } catch (final HttpStatusException e) {
                    // A non-200 reply is reported with its HTTP status, for example 404 with "HTTP
                    // 404".
                    fail(e.status, e.getMessage());
                } catch (final Exception e) {
                    fail(-1, String.valueOf(e));
                }
            }

            private void fail(final int status, final String msg) {
                Logger.w(TAG, "sendRequest " + url + " failed: " + msg);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A toast appears only when the config allows it and initConfigUrl has
                        // supplied a context. failedOnError runs after the toast either way.
                        if (config.toast && context != null) {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                        response.failedOnError(status, msg);
                    }
                });
            }
        });
    }

    private static String request(String url, ParamsMap paramsMap) throws Exception {
        // With params a=1 and b=x y the form is a=1&b=x+y, since URLEncoder turns spaces into +.
        // Pairs follow the map's iteration order.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : paramsMap.getParams().entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        // Only the exact string POST sends the form in the body. Any other method appends it as a
        // query string, and an empty form leaves the URL unchanged, so path /init with a=1 becomes
        // base + /init?a=1.
        boolean post = NP.equals(paramsMap.getMethod());
        HttpURLConnection connection = (HttpURLConnection) new URL(post || form.length() == 0 ? url : url + "?" + form).openConnection();
        // 10 s to connect and 15 s per read. A timeout throws and is reported with -1.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(paramsMap.getMethod());
        try {
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200 is a failure, including other 2xx codes such as 201 or
            // 204.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(status, "HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // The whole body is buffered and decoded as UTF-8, whatever charset the server
                // declares.
                return out.toString("UTF-8");
            }
        } finally {
            // disconnect runs after success and failure alike.
            connection.disconnect();
        }
    }

    /**
     * Carries the HTTP status from request to the catch, where it becomes failedOnError's status.
     */
    private static class HttpStatusException extends Exception {
        final int status;

        HttpStatusException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static class CustomConfig {
        /**
         * Toasts are on unless setToast(false) is called; setToast returns this so calls can be
         * chained.
         */
        private boolean toast = true;

        /**
         * Whether a failure is shown to the user as a toast.
         */
        public CustomConfig setToast(boolean toast) {
            this.toast = toast;
            return this;
        }
    }
}
