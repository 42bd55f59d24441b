/*
 * Drives the channel's third-party calls on CallNativeJava and Common and checks what each one
 * leaves behind in Robolectric. The checks cover messages logged under the tag ChannelModules,
 * started intents, scheduled alarms, posted notifications, vibration, and results sent back to the
 * game as bridge scripts. Where a result is posted rather than given at once, the test idles the
 * main looper before checking. An order with every field set is shared by the store payment test,
 * and a short order in that test shows what happens when fields are missing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;

import com.base.activity.CallNativeJava;
import com.draralia.utils.DeviceInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The SDK calls of CallNativeJava and Common reach the third parties that the manifest lists.
 */
public class ThirdPartyTest extends GameTestBase {
    /**
     * A complete order whose productId pack30 is what the store payment logs.
     */
    private static final String ORDER = "{\"orderID\":\"cp-2\",\"price\":30,\"notifyurl\":\"n\",\"waresid\":4,\"dwUserID\":\"u\","
            + "\"productName\":\"pack\",\"paykey\":\"k\",\"value\":\"v\",\"serverIP\":\"s\",\"productId\":\"pack30\"}";

    private AlarmManager alarms() {
        return (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void channelPartsAnswerFromTheCreatedThirdParties() {
        // Both answers are true with the manifest's third parties created.
        assertTrue(common.IsUseSDKLogin());
        assertTrue(common.isHaveThirdPartyExit());
    }

    @Test
    public void shareSetsTheKeysAndSharesTheImage() throws Exception {
        File image = new File(activity.getFilesDir(), "shot.png");
        // An empty file is enough: the share only needs an existing path. The later share of an
        // absent file answers 2.
        new FileOutputStream(image).close();
        // With both WeChat and QQ keys present, the keys are logged and a chooser carrying the
        // image as EXTRA_STREAM is started. The game then gets result 0.
        CallNativeJava.onOpenUmengShare("{\"WechatID\":\"wx1\",\"WechatKey\":\"wk\",\"QQID\":\"qq1\",\"QQKey\":\"qk\",\"FilePath\":\""
                + image.getPath() + "\"}");
        idle();
        assertTrue(logs("ChannelModules").contains("setWeixin: wx1"));
        assertTrue(logs("ChannelModules").contains("setQQZone: qq1"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("[0]", gameCalls("nativeOnUmengResult").toString());

        // Without the QQ keys there is no chooser and no key log. The result list below shows no
        // result was sent for this call either.
        CallNativeJava.onOpenUmengShare("{\"WechatID\":\"wx2\",\"FilePath\":\"" + image.getPath() + "\"}");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(logs("ChannelModules").contains("setWeixin: wx2"));

        // A share of a file that does not exist sends result 2, making the list 0, 2.
        CallNativeJava.onOpenFacebookShare(new File(activity.getFilesDir(), "none.png").getPath());
        idle();
        assertEquals("[0, 2]", gameCalls("nativeOnUmengResult").toString());
    }

    @Test
    public void crashReportsGetTheirLevelAndText() {
        common.InitBugLySdk("bug-app", true);
        common.PrintDebug("d1");
        common.PrintInfo("i1");
        common.PrintWarn("w1");
        common.PrintError("e1");
        // The three-argument form logs as an exception, with the name, a colon, the message, a
        // newline and then the stack text.
        common.PrintError("NullPointerException", "boom", "at Game.update");
        assertEquals(List.of("bug initSdk: bug-app debug=true", "bug Debug: d1", "bug Info: i1", "bug Warning: w1", "bug Error: e1",
                "bug Exception: NullPointerException: boom\nat Game.update"), logs("ChannelModules"));
    }

    @Test
    public void storePaymentsAnswerUnpaid() {
        // The order ends unpaid and the game gets pay result 1.
        CallNativeJava.googlePlayPay(ORDER);
        idle();
        assertTrue(logs("ChannelModules").contains("store pay: pack30 unpaid"));
        assertEquals("[1]", gameCalls("nativeOnPayResult").toString());

        // An order missing productId and the other fields sends no pay result, so the count stays
        // at 1.
        CallNativeJava.googlePlayPay("{\"orderID\":\"cp-3\",\"price\":30}");
        idle();
        assertEquals(1, gameCalls("nativeOnPayResult").size());

        CallNativeJava.googlePlayConsumePay("token-1");
        CallNativeJava.googlePlayqueryPay();
        common.CustomPay("alipay", "u", 4, 30f, "cp-4", "n", "k", "pack", "v", "s");
        idle();
        assertTrue(logs("ChannelModules").contains("store consume: token-1 (no such purchase)"));
        assertTrue(logs("ChannelModules").contains("store query: no purchases"));
        assertTrue(logs("ChannelModules").contains("custom pay alipay: cp-4 unpaid"));
        // Only the custom pay adds a result. Consume and query just log.
        assertEquals("[1, 1]", gameCalls("nativeOnPayResult").toString());
    }

    @Test
    public void roleAnalyticsAndVibration() {
        common.updateRole("{\"level\":3}");
        common.updateRoleOnce("{\"first\":1}");
        common.setSuperProperties("{\"vip\":0}");
        common.PostEvent("{\"event\":\"open\"}");
        // The duration is passed as a string and reaches the vibrator as 200 ms.
        common.vibrator("200");
        idle();
        assertTrue(logs("ChannelModules").containsAll(List.of("analytics role: {\"level\":3}", "analytics roleOnce: {\"first\":1}",
                "analytics superProperties: {\"vip\":0}", "analytics event: {\"event\":\"open\"}")));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void localPushSchedulesAtTheRightTime() {
        long now = System.currentTimeMillis();
        common.AddLocalPush("daily", "Energy", "sub", "Full again", false, 1, 3600);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        // 3600 seconds ahead is now + 3,600,000 ms. The 2 s tolerance covers the time between
        // taking now and scheduling.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (now + 3600_000)) < 2000);

        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, 2);
        // Calendar months count from 0, so the +1 gives the month number that this call takes.
        common.AddLocalPush("event", "Boss", "sub", "Boss is here", false, 1, date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH), 20, 30, 0);
        Calendar weekday = Calendar.getInstance();
        weekday.add(Calendar.DAY_OF_MONTH, 1);
        // A repeating push for tomorrow's weekday at 09:00:00.
        common.AddLocalPush("weekly", "Arena", "sub", "Arena opens", true, 1, weekday.get(Calendar.DAY_OF_WEEK), 9, 0, 0);
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarms()).getScheduledAlarms()) {
            // Compared in whole seconds with a tolerance of 1, because the test's calendars keep
            // the current milliseconds after their seconds are set to 0.
            times.add(scheduled.getTriggerAtMs() / 1000);
        }
        date.set(Calendar.HOUR_OF_DAY, 20);
        date.set(Calendar.MINUTE, 30);
        date.set(Calendar.SECOND, 0);
        weekday.set(Calendar.HOUR_OF_DAY, 9);
        weekday.set(Calendar.MINUTE, 0);
        weekday.set(Calendar.SECOND, 0);
        // anyMatch is used because the order of the scheduled alarms is not checked.
        assertTrue(times.toString(), times.stream().anyMatch(t -> Math.abs(t - date.getTimeInMillis() / 1000) <= 1));
        assertTrue(times.toString(), times.stream().anyMatch(t -> Math.abs(t - weekday.getTimeInMillis() / 1000) <= 1));

        common.RemoveLocalPush("daily");
        common.RemoveLocalPush("event");
        common.RemoveLocalPush("weekly");
        // Removing by the names given when adding cancels all three alarms.
        assertEquals(Collections.emptyList(), shadowOf(alarms()).getScheduledAlarms());

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(5, new Notification.Builder(activity, "c").setSmallIcon(android.R.drawable.star_on).build());
        common.ClearBadge();
        // ClearBadge also cancels the notification the test posted with id 5.
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(DeviceInfo.GetPhoneUUID(), common.GetJPushRegisterId());
    }

    @Test
    public void alarmNotificationIsPostedInTheBackground() {
        CallNativeJava.setAlarmNotification("{\"nId\":7,\"afterSeconds\":60,\"title\":\"Energy\"}");
        // A notification with no content is not scheduled.
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
        CallNativeJava.setAlarmNotification("{\"nId\":8,\"afterSeconds\":60,\"title\":\"Gift\",\"content\":\"Come back\"}");
        CallNativeJava.setAlarmNotification("{\"nId\":7,\"afterSeconds\":60,\"title\":\"Energy\",\"content\":\"Full\"}");
        CallNativeJava.cancelAlarmNotification(8);
        // Of ids 8 and 7, id 8 was cancelled, leaving one alarm. Updating does not add a second
        // one.
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
        CallNativeJava.updateAlarmNotification();
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(),
                android.os.Process.myPid(), null);
        // Marking the app's process as cached makes it count as in the background when the alarm
        // fires.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        shadowOf(alarms()).fireAlarm(shadowOf(alarms()).peekNextScheduledAlarm());
        idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(7);
        assertNotNull(notification);
        assertEquals("Energy", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens AppActivity.
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void sdkExtrasReachTheirThirdParty() {
        common.SdkUserBindPhone();
        common.OpenTapTapMoment();
        common.TapTapUpdateGame();
        assertEquals(List.of("bind phone", "taptap moment", "taptap update"), logs("ChannelModules"));
        assertEquals(DeviceInfo.getSdkUUid(), common.GetDeviceId());
        assertEquals("US", common.GetAppStoreRegion());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))
                .setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        common.RequesetStoreReview();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
