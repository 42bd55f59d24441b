/*
 * Builds small JSON event objects tagged with a stored user id and passes their text to
 * ThirdPartyManager.GameDataStatistics, which hands it to every IDataStatistics entry. RangerInit
 * sets the id and posts an init event; events posted before it carry an empty uid.
 */
package com.valtano.rangers;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.valtano.ThirdPartyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计: hands the wx channel's analytics events, as JSON, to the registered IDataStatistics.
 */
public class RangersUtil {
    private static final String TAG = "RangersUtil";
    private static String sUserUniqueId = "";

    public static void RangerInit(Application application, Activity activity, String userUniqueId) {
        sUserUniqueId = userUniqueId;
        post(event("init"));
    }

    public static void statisticsLoginOrRegister(boolean isRegister, String username) {
        JSONObject json = event(isRegister ? "register" : "login");
        put(json, "username", username);
        post(json);
    }

    public static void statisticsH5Pay(String orderId, double price) {
        JSONObject json = event("pay");
        put(json, "orderId", orderId);
        put(json, "price", price);
        post(json);
    }

    /**
     * Every event starts with event and uid, and callers add fields afterwards. A pay event
     * becomes {"event":"pay","uid":...,"orderId":...,"price":...}.
     */
    private static JSONObject event(String name) {
        JSONObject json = new JSONObject();
        put(json, "event", name);
        put(json, "uid", sUserUniqueId);
        return json;
    }

    /**
     * A JSONException, such as one for a NaN or infinite price, is logged and that key is left
     * out, but the event is still posted.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private static void post(JSONObject json) {
        ThirdPartyManager.GameDataStatistics(json.toString());
    }
}
