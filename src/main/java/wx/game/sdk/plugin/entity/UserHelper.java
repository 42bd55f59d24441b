/*
 * Turns the channel server's login JSON into a UserInfo, filling its package-private fields
 * directly. Malformed JSON, or a logintime that is not a number, throws JSONException to the
 * caller.
 */
package wx.game.sdk.plugin.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a user from the channel server's answer: {"userid","token","username","logintime",
 * "isregister","openid"}.
 */
public class UserHelper {

    /**
     * null when the JSON has no user id or token.
     */
    public static UserInfo getUserInfoWithJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // optString gives "" for a missing key, so the empty check covers absent and blank ids
        // alike.
        String userId = object.optString("userid");
        String token = object.optString("token");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.ucId = userId;
        userInfo.token = token;
        userInfo.username = object.optString("username");
        userInfo.serverLoginTimestamp = object.has("logintime") ? object.getLong("logintime") : null;
        // Only the value 1 marks a new registration; an absent key or any other number gives
        // false.
        userInfo.isRegister = object.optInt("isregister") == 1;
        userInfo.thirdChannelId = object.optString("openid");
        return userInfo;
    }
}
