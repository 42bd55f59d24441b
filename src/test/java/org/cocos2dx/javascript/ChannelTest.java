package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.base.activity.CallNativeJava;
import com.wx.sdk.channel.BaseChannelWrapper;
import com.wx.sdk.channel.Logger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.UCGameSdk;
import channel.server.ChannelServer;
import wx.game.sdk.plugin.SDKConfig;

/**
 * The UC channel end to end: the game's calls, WXSDKWrapper, the UC SDK stand-in and the channel
 * server stand-in over HTTP on 127.0.0.1.
 */
public class ChannelTest extends GameTestBase {
    /**
     * Order JSON as the game sends it to CpGameTransaction; its price 6 shows up as amount=6.00 in
     * the UC pay log.
     */
    private static final String ORDER = "{\"orderID\":\"cp-1\",\"price\":6,\"notifyurl\":\"http://127.0.0.1/cp\",\"waresid\":3,"
            + "\"dwUserID\":\"u1\",\"productName\":\"gems\",\"paykey\":\"k\",\"value\":\"60\",\"serverIP\":\"s1\",\"productId\":\"p6\"}";
    private ChannelServer server;

    @Before
    public void startServer() throws Exception {
        server = new ChannelServer(ChannelServer.PORT).start();
        // SDKConfig is a process-wide singleton, so an IP left by an earlier test would let init()
        // stop waiting at once.
        SDKConfig.INSTANCE.setClientIP("");
    }

    @After
    public void stopServer() {
        // Every test binds the same ChannelServer.PORT, so the port must be freed here.
        server.stop();
    }

    /**
     * Scans from the end so the newest matching line wins; null when none matches.
     */
    private static String last(List<String> list, String prefix) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).startsWith(prefix)) return list.get(i);
        }
        return null;
    }

    private void init() {
        CallNativeJava.CpSdkInit();
        // Init answers asynchronously; the client IP becomes non-empty once the server's init
        // answer is stored.
        waitFor(() -> !SDKConfig.INSTANCE.getClientIP().isEmpty());
    }

    private JSONObject login() throws Exception {
        CallNativeJava.CpLogin();
        waitFor(() -> !gameCalls("OnLoginResult").isEmpty());
        // Only the first OnLoginResult is parsed, so this suits the first login of a test.
        return new JSONObject(gameCalls("OnLoginResult").get(0));
    }

    @Test
    public void sdkInitReachesTheServerAndTheGame() {
        init();
        assertEquals("[1]", gameCalls("OnSDKInit").toString());
        assertEquals("127.0.0.1", common.GetClientInfo());
        assertEquals(server.baseUrl() + "/kefu?packageid=jy_game_001", SDKConfig.INSTANCE.getSdkServiceUrl());
        assertTrue(last(logs("UCGameSdk"), "initSdk").contains("gameId=1234567"));

        common.OpenUserServer();
        // The customer service page opens as an intent whose data is the stored service URL.
        Intent kefu = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDKConfig.INSTANCE.getSdkServiceUrl(), kefu.getDataString());
    }

    @Test
    public void loginLogoutAndAccountSwitch() throws Exception {
        init();
        JSONObject user = login();
        assertEquals(1, user.getInt("result"));
        assertEquals(10, user.getString("openID").length());
        assertEquals(32, user.getString("token").length());
        assertTrue(user.getLong("loginTimestamp") > 0);

        CallNativeJava.CpLogOut();
        waitFor(() -> !gameCalls("OnLogoutResult").isEmpty());
        // A switch of account from the UC side also logs the game out, so a second OnLogoutResult
        // arrives.
        UCGameSdk.defaultSdk().switchAccount(activity);
        waitFor(() -> gameCalls("OnLogoutResult").size() == 2);
        assertEquals("[1, 1]", gameCalls("OnLogoutResult").toString());
    }

    @Test
    public void afterLogoutThereIsNoUser() throws Exception {
        init();
        login();
        CallNativeJava.CpLogOut();
        waitFor(() -> !gameCalls("OnLogoutResult").isEmpty());
        // a pay creates no order, and a failed login is told to the game
        CallNativeJava.CpGameTransaction(ORDER);
        // Two idle passes let any posted pay work run; with no user, no pay: line may appear.
        idle();
        idle();
        assertEquals(null, last(logs("UCGameSdk"), "pay:"));
        // With the server down, the next login fails and must reach the game as result 0 with an
        // empty openID.
        server.stop();
        CallNativeJava.CpLogin();
        waitFor(() -> gameCalls("OnLoginResult").size() == 2);
        JSONObject user = new JSONObject(gameCalls("OnLoginResult").get(1));
        assertEquals(0, user.getInt("result"));
        assertEquals("", user.getString("openID"));
    }

    @Test
    public void roleDataReachesUc() {
        init();
        CallNativeJava.SubmitExtendData("{\"roleID\":\"r9\",\"roleName\":\"Hero\",\"roleLevel\":12,\"serverID\":\"s2\","
                + "\"serverName\":\"East\",\"roleMoney\":300}");
        String role = last(logs("UCGameSdk"), "submitRoleData");
        assertTrue(role, role.contains("roleId=r9, roleName=Hero, roleLevel=12"));
        assertTrue(role, role.contains("zoneId=s2, zoneName=East"));

        int before = logs("UCGameSdk").size();
        // Role data with only id and name, and an event-type payload, add no UC log line; the
        // event goes to submitExtendDataEX instead.
        CallNativeJava.SubmitExtendData("{\"roleID\":\"r9\",\"roleName\":\"Hero\"}");
        CallNativeJava.SubmitExtendData("{\"eventtype\":\"Achievement\",\"id\":5}");
        assertEquals(before, logs("UCGameSdk").size());
        assertEquals("submitExtendDataEX no  override", last(logs("BaseChannelWrapper"), "submitExtendDataEX"));
    }

    @Test
    public void payCreatesAnOrderAndUcNeverReportsPaid() throws Exception {
        init();
        // before login there is no order
        CallNativeJava.CpGameTransaction(ORDER);
        idle();
        idle();
        assertEquals(null, last(logs("UCGameSdk"), "pay:"));

        JSONObject user = login();
        CallNativeJava.CpGameTransaction(ORDER);
        waitFor(() -> last(logs("UCGameSdk"), "pay:") != null);
        String pay = last(logs("UCGameSdk"), "pay:");
        // 6 prints with two decimals; the order id starts with JY, the notify URL points at the
        // server's jiuyou path, and sign must be 32 lowercase hex digits.
        assertTrue(pay, pay.contains("amount=6.00"));
        assertTrue(pay, pay.contains("cpOrderId=JY"));
        assertTrue(pay, pay.contains("notifyUrl=" + server.baseUrl() + "/notify/jiuyou"));
        assertTrue(pay, pay.matches(".*sign=[0-9a-f]{32}.*"));
        // UC reports no paid result, so even after another idle pass the game gets no pay
        // callback.
        idle();
        assertTrue(gameCalls("nativeOnPayResult").isEmpty());
        assertTrue(gameCalls("OnPaySuccess").isEmpty());
    }

    @Test
    public void commonPayReachesUc() throws Exception {
        init();
        login();
        common.pay("player-5150", 14, 12.5f, "cp-20933", "", "", "Jade pack", "125", "");
        waitFor(() -> last(logs("UCGameSdk"), "pay:") != null);
        String pay = last(logs("UCGameSdk"), "pay:");
        // The float price 12.5f reaches UC as amount=12.50.
        assertTrue(pay, pay.contains("amount=12.50"));
        assertTrue(pay, pay.contains("cpOrderId=JY"));
        // no product id: the value stands for the product
        String order = last(logs(BaseChannelWrapper.TAG), "callbackWxOrder: ");
        // The trailing comma pins the exact value, so productId=1250 would not match.
        assertTrue(order, order.contains("productId=125,"));
    }

    @Test
    public void aBodyThatIsNotJsonIsLoggedAsItIs() {
        Logger.setModelTags("Answer");
        // A body cut off mid-object must still be logged unchanged under the tag's Log** prefix.
        Logger.json("Answer", "{\"code\":0,");
        assertTrue(logs("Log** Answer").get(0).endsWith("{\"code\":0,"));
    }

    @Test
    public void exitEndsTheGame() {
        init();
        CallNativeJava.CpExitGame();
        idle();
        assertEquals("退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Robolectric's ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
