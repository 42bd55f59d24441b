package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

/**
 * Stand-in for the UC sign-in and billing SDK (a service this project cannot have). Each call
 * checks its input and delivers the SDK's event to the registered receivers' @Subscribe methods
 * on the main thread: init 1 (2 on a bad game id), login 4 with a session id, logout 13, exit 15,
 * pay 7 (order created) then 8 (pay page closed). It never reports money paid.
 */
public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk INSTANCE = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int gameId;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        checkActivity(activity);
        Object gameParams = params.get("gameParams");
        Log.i(TAG, "initSdk: " + params);
        if (gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0) {
            gameId = ((ParamInfo) gameParams).getGameId();
            deliver(1);
        } else {
            gameId = 0;
            deliver(2, "gameId is not set");
        }
    }

    /**
     * The real SDK opens its sign-in screen and sends the login event only after the user signs in
     * there. This stub shows nothing and queues event 4 at once with a new random session id, so
     * each call that passes checkReady ends in a successful sign-in.
     */
    public void login(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        String sid = "uc" + gameId + "_" + UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "login: sid " + sid);
        deliver(4, sid);
    }

    public void logout(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        deliver(13);
    }

    public void exit(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        deliver(15, "exit");
    }

    /**
     * The user switched account in the SDK's own UI: event 23 with the new session id.
     */
    public void switchAccount(Activity activity) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        deliver(23, "uc" + gameId + "_" + UUID.randomUUID().toString().replace("-", ""));
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkReady(activity);
        for (String key : new String[]{"roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName"}) {
            if (params.get(key) == null) {
                throw new IllegalArgumentException("submitRoleData: " + key + " is missing");
            }
        }
        Log.i(TAG, "submitRoleData: " + params);
    }

    /**
     * The real SDK shows its payment page and leaves the outcome to the user. This stub shows no
     * page and queues event 7 and then event 8 for the same order straight away.
     */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        for (String key : new String[]{"notifyUrl", "amount", "cpOrderId", "accountId", "signType", "sign"}) {
            if (params.get(key) == null || String.valueOf(params.get(key)).isEmpty()) {
                throw new IllegalArgumentException("pay: " + key + " is missing");
            }
        }
        Log.i(TAG, "pay: " + params);
        OrderInfo order = new OrderInfo(String.valueOf(params.get("cpOrderId")),
                Float.parseFloat(String.valueOf(params.get("amount"))), 0);
        deliver(7, order);
        deliver(8, order);
    }

    private void checkActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        checkActivity(activity);
        if (gameId <= 0) {
            throw new AliNotInitException();
        }
    }

    private void deliver(final int event, final Object... args) {
        final List<SDKEventReceiver> targets;
        synchronized (this) {
            targets = new ArrayList<>(receivers);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : targets) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe != null && subscribe.event() == event) {
                            try {
                                method.setAccessible(true);
                                method.invoke(receiver, args);
                            } catch (Exception e) {
                                Log.e(TAG, "event " + event + " failed", e);
                            }
                        }
                    }
                }
            }
        });
    }
}
