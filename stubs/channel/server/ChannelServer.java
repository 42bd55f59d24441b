package channel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import wx.game.sdk.common.security.MD5Util;

/**
 * Stand-in for the channel server (a game server this project cannot have), on this machine
 * only. It answers the three calls that ChannelRequest makes from the request's own fields:
 * /web_proxy/sdk/init, /web_proxy/login/jiuyou (a user made from the account) and
 * /web_proxy/zf/jiuyouorder (an order id and its sign, for a token it issued). Each answer is JSON
 * with "code": 0 ok, above 0 an error with "msg".
 */
public class ChannelServer {
    public static final int PORT = 18650;
    private static final String SIGN_KEY = "channel-server-stand-in";

    private final HttpServer server;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> users = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();

    public ChannelServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        handle("/web_proxy/sdk/init", (exchange, form) -> init(exchange, form));
        handle("/web_proxy/login/jiuyou", (exchange, form) -> login(form));
        handle("/web_proxy/zf/jiuyouorder", (exchange, form) -> order(form));
    }

    public ChannelServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private JSONObject init(HttpExchange exchange, Map<String, String> form) throws JSONException {
        String missing = missing(form, "packageid", "client_guid");
        if (missing != null) {
            return error(1, missing + " is missing");
        }
        return new JSONObject().put("code", 0)
                .put("urllist", new JSONObject().put("cscurl", baseUrl() + "/kefu?packageid=" + form.get("packageid")))
                .put("client_ip", exchange.getRemoteAddress().getAddress().getHostAddress());
    }

    private JSONObject login(Map<String, String> form) throws JSONException {
        String missing = missing(form, "account");
        if (missing != null) {
            return error(2, missing + " is missing");
        }
        String account = form.get("account");
        String userId = MD5Util.getMD532LowerCase(account).substring(0, 10);
        String token = MD5Util.getMD532LowerCase(userId + System.nanoTime() + SIGN_KEY);
        tokens.put(userId, token);
        boolean register = users.putIfAbsent(userId, true) == null;
        return new JSONObject().put("code", 0).put("userid", userId).put("token", token)
                .put("username", "jy_" + userId).put("logintime", System.currentTimeMillis() / 1000)
                .put("isregister", register ? 1 : 0).put("openid", account);
    }

    private JSONObject order(Map<String, String> form) throws JSONException {
        String missing = missing(form, "userid", "token", "game_orderid", "total_fee", "packageid");
        if (missing != null) {
            return error(3, missing + " is missing");
        }
        if (!form.get("token").equals(tokens.get(form.get("userid")))) {
            return error(4, "token is not valid");
        }
        String orderId = "JY" + System.currentTimeMillis() + orders.incrementAndGet();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return new JSONObject().put("code", 0).put("orderid", orderId)
                .put("notifyurl", baseUrl() + "/notify/jiuyou")
                .put("sign", MD5Util.getMD532LowerCase(orderId + form.get("total_fee") + timestamp + SIGN_KEY))
                .put("datatimestamp", timestamp);
    }

    private static String missing(Map<String, String> form, String... keys) {
        for (String key : keys) {
            if (form.get(key) == null || form.get(key).isEmpty()) {
                return key;
            }
        }
        return null;
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private interface Call {
        JSONObject answer(HttpExchange exchange, Map<String, String> form) throws JSONException;
    }

    private void handle(String path, Call call) {
        server.createContext(path, exchange -> {
            String body;
            try {
                body = call.answer(exchange, form(exchange)).toString();
            } catch (JSONException e) {
                body = "{\"code\":500,\"msg\":\"" + e.getMessage() + "\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
