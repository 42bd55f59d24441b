/*
 * Finds the first registered ILogin by scanning the shared registry in manifest order, then calls
 * it after a 100 ms delay through UIThread.runDelayed. Two shared listeners turn results into game
 * calls: a login result becomes a JSON object, a logout result becomes a flag string. When no
 * ILogin exists, every login or logout call returns without calling the game.
 */
package com.valtano.login;

import android.util.Log;
import android.util.SparseArray;

import com.draralia.utils.ExecuteGameFunc;
import com.draralia.utils.UIThread;
import com.valtano.IThirdParty;
import com.valtano.ThirdPartyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes the game's login and logout to the first registered ILogin. Results reach the game as
 * "OnLoginResult" (JSON of the user info) and "OnLogoutResult" ("1" or "0").
 */
public final class LoginManager {
    private final static String TAG = LoginManager.class.getSimpleName();

    /**
     * Same rule as ThirdPartyManager's first(): the lowest registry index that implements ILogin
     * wins.
     */
    private static ILogin firstLogin() {
        SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
        for (int i = 0; i < allThirdPartys.size(); i++) {
            if (allThirdPartys.valueAt(i) instanceof ILogin) {
                return (ILogin) allThirdPartys.valueAt(i);
            }
        }
        return null;
    }

    /**
     * One listener serves every login type. isRequestSucceeded is not put into the JSON, so the
     * game tells success from failure only by the result field, for example
     * {"result":1,"action":0,...}.
     */
    private static final ILoginListener LOGIN_LISTENER = new ILoginListener() {
        @Override
        public void onLoginFinished(boolean isRequestSucceeded, ThirdPartyUserInfo userInfo) {
            JSONObject json = new JSONObject();
            try {
                json.put("result", userInfo.result);
                json.put("action", userInfo.action);
                json.put("openID", userInfo.openID);
                json.put("token", userInfo.token);
                json.put("loginTimestamp", userInfo.loginTimestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "onLoginFinished: " + json);
            ExecuteGameFunc.SDKCall("OnLoginResult", json.toString());
        }
    };

    private static final ILogoutListener LOGOUT_LISTENER = new ILogoutListener() {
        @Override
        public void onLogoutFinished(boolean isRequestSucceeded, String message) {
            logoutfromsdk(isRequestSucceeded, message);
        }
    };

    private static void login(final String type) {
        final ILogin login = firstLogin();
        if (login == null) {
            // No game callback is sent on this path, so the game gets no OnLoginResult when no
            // party handles login.
            Log.w(TAG, "login " + type + ": no third party login");
            return;
        }
        Log.i(TAG, "login: " + type);
        // The ILogin is chosen now, but login runs 100 ms later. type only reaches the log, so
        // every login variant asks the same party in the same way.
        UIThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                login.login(LOGIN_LISTENER);
            }
        }, 100);
    }

    public static void login() {
        login("sdk");
    }

    public static void loginWeixin() {
        login("weixin");
    }

    public static void loginQQ() {
        login("qq");
    }

    public static void loginVisitor() {
        login("visitor");
    }

    public static void loginFacebook() {
        login("facebook");
    }

    public static void logout() {
        // Same lookup as login; with no ILogin the game gets no OnLogoutResult.
        final ILogin login = firstLogin();
        if (login == null) {
            return;
        }
        UIThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                login.logout(LOGOUT_LISTENER);
            }
        }, 100);
    }

    public static void logoutFacebook() {
        logout();
    }

    /**
     * A logout has ended, asked for by the game or started by the SDK itself (account switch).
     */
    public static void logoutfromsdk(boolean isSuccessed, String message) {
        Log.i(TAG, "logoutfromsdk: " + isSuccessed + " " + message);
        ExecuteGameFunc.SDKCall("OnLogoutResult", isSuccessed ? "1" : "0");
    }
}
