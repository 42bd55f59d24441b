package org.cocos2dx.javascript.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.draralia.utils.DeviceInfo;

import org.cocos2dx.javascript.GameTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import wx.game.sdk.common.security.MD5Util;
import wx.game.sdk.plugin.GameSdk;
import wx.game.sdk.plugin.utils.PhoneUtil;

/**
 * The wx channel, chosen by its manifest (channels/wx): WxApplication and WxWrapper with the wx
 * SDK stand-in.
 */
public class WxChannelTest extends GameTestBase {

    private void init() {
        common.SDKInit();
        idle();
    }

    @Test
    public void appAndActivityStart() {
        // These were logged while GameTestBase set up the application and activity.
        assertTrue(logs("GameSdk").containsAll(List.of("attachBaseContext", "onCreateApplication", "onCreate", "onStart", "onResume")));
        // The device id that the SDK sets is the one the wx phone utility gives.
        assertEquals(PhoneUtil.newDevicesId, DeviceInfo.getSdkUUid());
        assertEquals(DeviceInfo.getSdkUUid(), common.GetDeviceId());

        // agreeing to the privacy policy applies the app's permissions, as the wrapper asked
        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The permission request is posted, so the looper is run before it is checked.
        idle();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void sdkInitStartsAnalyticsAndTheFloatBall() throws Exception {
        init();
        // The init event's uid is the 32-character lowercase MD5 of the device id.
        String md5 = MD5Util.getMD532LowerCase(PhoneUtil.newDevicesId);
        assertEquals(32, md5.length());
        assertTrue(logs("ChannelModules").contains("analytics event: {\"event\":\"init\",\"uid\":\"" + md5 + "\"}"));
        assertTrue(logs("GameSdk").contains("floatBallSwitch true"));

        common.ShowGameFloat(true);
        common.ShowGameFloat(false);
        common.OpenUserCenter();
        common.OpenUserServer();
        // Each lifecycle step is forwarded in order, and the last calls logged match the end of
        // the expected list.
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent("open"));
        String calls = String.join("|", logs("GameSdk"));
        assertTrue(calls, calls.endsWith("float ball shown|float ball hidden|openUserCenter|openUserServer|"
                + "onPause|onStop|onRestart|onStart|onResume|onNewIntent"));
    }

    @Test
    public void loginAndLogout() throws Exception {
        init();
        // a logout that the SDK starts by itself
        GameSdk.logout(activity);
        idle();
        // A logout started by the SDK reaches the game with result 1.
        assertEquals("[1]", gameCalls("OnLogoutResult").toString());

        common.doLogin();
        idle();
        JSONObject user = new JSONObject(gameCalls("OnLoginResult").get(0));
        assertEquals(1, user.getInt("result"));
        // A 12-character openID and a 32-character token are expected in the login result.
        assertEquals(12, user.getString("openID").length());
        assertEquals(32, user.getString("token").length());
        assertTrue(logs("ChannelModules").stream().anyMatch(m -> m.startsWith("analytics event: {\"event\":\"login\"")));

        common.doLogout();
        idle();
        assertEquals("[1, 1]", gameCalls("OnLogoutResult").toString());
    }

    @Test
    public void payEndsUnpaidAndRoleDataReachesTheSdk() {
        init();
        common.doLogin();
        // The price of 6 is sent to the SDK as amount 600, which is 6 * 100.
        common.pay("u7", 5, 6f, "cp-77", "http://127.0.0.1/cp", "k", "gems", "", "s1");
        idle();
        // no product id and no value: the ware id stands for the product
        assertTrue(logs("GameSdk").stream().anyMatch(m -> m.startsWith("pay: GameOrderInfo{gameOrderId=cp-77")
                && m.contains("productId=5,") && m.contains("goodsName=gems") && m.contains("amount=600")));
        // The payment ends unpaid, and the game gets the order id through OnPayFailed only.
        assertEquals("[cp-77]", gameCalls("OnPayFailed").toString());
        assertTrue(gameCalls("OnPaySuccess").isEmpty());

        common.submitExtraData("{\"roleID\":\"r1\",\"roleName\":\"Mage\",\"roleLevel\":7,\"serverID\":\"3\",\"serverName\":\"S3\",\"roleMoney\":50}");
        // the role goes to the SDK 100 ms later
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("GameSdk").stream().noneMatch(m -> m.startsWith("setRoleData")));
        idle();
        assertTrue(logs("GameSdk").contains("setRoleData: GameRoleData{roleId=r1, roleName=Mage, roleLevel=7, zoneId=3, zoneName=S3, "
                + "vip=0, balance=50, coin=0, diamond=0}"));
    }

    @Test
    public void exitEndsTheGame() {
        init();
        common.doExit();
        // After the exit, a toast is shown, the activity finishes and the process is killed.
        idle();
        assertEquals("退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
