/*
 * Checks what the game reads and triggers through CallNativeJava and Common once AppActivity is
 * running. This covers screen and cutout sizes, device ids, battery, manifest meta-data and its
 * fallback defaults, intents for browser and store, installed packages, streaming assets, restart
 * and version comparison. Most tests call the static CallNativeJava methods or the shared common
 * instance, then inspect Robolectric shadows or read the bridge scripts through gameCalls.
 * Permission answers, rotations and user steps are checked as scripts that reached the game. Tests
 * that need a different display or sensor set destroy the started activity and build their own.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Insets;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.base.SendUserStep;
import com.base.activity.CallNativeJava;
import com.cymezo.game.Common;
import com.draralia.utils.DeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The game's calls once AppActivity is up: screen and device info, settings, system calls,
 * permissions, rotation and user steps.
 */
public class StartTest extends GameTestBase {

    @Test
    public void screenAndDeviceInfo() throws Exception {
        // The expected sizes come from the default display's physical mode, not from the window
        // size.
        Display display = activity.getWindowManager().getDefaultDisplay();
        JSONObject scene = new JSONObject(CallNativeJava.GetSceneInfo());
        assertEquals(display.getMode().getPhysicalWidth(), scene.getInt("sWidth"));
        assertEquals(display.getMode().getPhysicalHeight(), scene.getInt("sHeight"));
        // getCutoutInfo gives the same object as GetSceneInfo. Both are parsed and re-serialised
        // before the comparison.
        assertEquals(scene.toString(), new JSONObject(common.getCutoutInfo()).toString());
        assertEquals(display.getMode().getPhysicalWidth(), common.getScreenWidth());
        assertEquals(display.getMode().getPhysicalHeight(), common.getScreenHeight());
        assertTrue(common.hasCutout());
        // No rotation event has been sent here, so no notch and a zero height are reported.
        assertEquals("{\"isLeft\":0,\"hasNotch\":0,\"statusBarHeight\":0}", common.GetLHParameter());

        assertEquals(Build.MODEL, CallNativeJava.GetPhoneName());
        assertEquals(Build.MODEL, common.getModel());
        // One UUID is returned for the phone id, the IMEI and the MAC address alike.
        String uuid = CallNativeJava.GetPhoneUUID();
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, common.getImei());
        assertEquals(uuid, common.getMacAddress());
        // the channel set the SDK's device id before its onCreate, and the game prefers it
        assertFalse(DeviceInfo.getSdkUUid().isEmpty());
        assertEquals(DeviceInfo.getSdkUUid(), common.getGameUDID());

        // the battery's percent in the high 16 bits, the Wi-Fi level in the low ones
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        // The battery is at level 45 of scale 50, which is 45 * 100 / 50 = 90 percent. Shifting
        // right by 16 keeps only that part.
        assertEquals(90, common.getBatteryAndNetState() >> 16);
        assertEquals(0, CallNativeJava.wifiConnected());
        // The default locale is en_US. getLocalLanguage gives its language and GetSystemLanguage
        // gives its country.
        assertEquals("en", CallNativeJava.getLocalLanguage());
        assertEquals("US", common.GetSystemLanguage());
        // This version is 1, which differs from the meta-data version 100 checked in
        // manifestSettingsAndDefaults.
        assertEquals(1, common.getAppVersion());
    }

    @Test
    public void manifestSettingsAndDefaults() throws Exception {
        // These values are read from the manifest's meta-data.
        assertEquals(1001, CallNativeJava.getAppId());
        assertEquals(1001, common.getAppId());
        assertEquals(12, CallNativeJava.getChannel());
        assertEquals(100, CallNativeJava.getAppVersion());
        assertEquals(100, common.getMetaDataAppVersion());
        assertEquals(1, CallNativeJava.GetKefuShow());
        assertEquals("jiuyou", CallNativeJava.getChannelName());
        assertEquals("jiuyou", common.getChannelName());
        assertEquals(0, CallNativeJava.getDebugTag());
        assertEquals("jiuyou", CallNativeJava.getLogoCfg());

        // The package manager's mutable package info lets the test remove meta-data keys. The
        // calls below see the removal without a restart, so the values are read on each call.
        ApplicationInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        for (String key : new String[]{"appId", "channelName", "IconCfg", "KefuShow"}) {
            info.metaData.remove(key);
        }
        // With the keys gone, the defaults show. appId falls back to 80, and channelName falls
        // back to the channel number 12, whose key was kept. The logo becomes default and the
        // service button flag becomes 0.
        assertEquals(80, CallNativeJava.getAppId());
        assertEquals("12", CallNativeJava.getChannelName());
        assertEquals("12", common.getChannelName());
        assertEquals("default", CallNativeJava.getLogoCfg());
        assertEquals(0, CallNativeJava.GetKefuShow());
    }

    @Test
    public void systemCalls() throws Exception {
        // The URL is opened as an ACTION_VIEW intent.
        CallNativeJava.openBrowser("https://example.org/news");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.org/news"), browser.getData());

        // no store app and no browser: the toast
        CallNativeJava.openGooglePlay();
        // The toast is posted, so the looper is run before it is read.
        idle();
        assertEquals("Google Play not found", ShadowToast.getTextOfLatestToast());
        // Registering a browser for the store's web page lets the second call resolve it and start
        // the page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        android.content.pm.ResolveInfo browserApp = new android.content.pm.ResolveInfo();
        browserApp.activityInfo = new android.content.pm.ActivityInfo();
        browserApp.activityInfo.packageName = "com.example.browser";
        browserApp.activityInfo.name = "com.example.browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browserApp);
        CallNativeJava.openGooglePlay();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.helper";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // Installing the package in the shadow package manager is enough for both isAppInstalled
        // and GetHuGanBao to report it.
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertTrue(CallNativeJava.isAppInstalled("com.example.helper"));
        assertFalse(CallNativeJava.isAppInstalled("com.example.absent"));
        assertTrue(common.GetHuGanBao("com.example.helper"));
        assertFalse(common.GetHuGanBao("com.example.absent"));
        // The activity is resumed, so the app is not in the background.
        assertFalse(CallNativeJava.isBackground(activity));

        File target = new File(activity.getFilesDir(), "streaming/version.txt");
        // Copies the StreamingAssets asset folder into the target's parent folder. The test asset
        // version.txt holds 1.0.0 and a newline.
        assertTrue(common.copyStreamingAssets("StreamingAssets", target.getParent()));
        assertEquals("1.0.0\n", new String(Files.readAllBytes(target.toPath())));
        assertArrayEquals(Files.readAllBytes(target.toPath()), common.loadStreamingAssets("StreamingAssets/version.txt"));
        // A missing asset gives null rather than an exception.
        assertNull(common.loadStreamingAssets("StreamingAssets/absent.txt"));

        common.restartApplication();
        // The kill is waited for rather than checked at once. After it, the activity is finishing
        // and a new activity of the same package has been started.
        waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void compareVersions() {
        assertTrue(Common.compareVersions("8.14.9", "8.9.20"));
        assertFalse(Common.compareVersions("2.4.4", "2.4.4"));
        assertFalse(Common.compareVersions("2.4.3", "2.4.4"));
        assertTrue(Common.compareVersions("2.4.0.1", "2.4"));
        assertFalse(Common.compareVersions("2.4.0.0", "2.4"));
        assertFalse(Common.compareVersions("2.4", "2.4.1"));
        assertTrue(Common.compareVersions("3", "2.9"));
        assertFalse(Common.compareVersions("", "1.0"));
        assertFalse(Common.compareVersions("1.a", "1.0"));
    }

    @Test
    public void permissionAnswerReachesTheGame() throws Exception {
        common.ApplyPermission(Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // A grant result of 0 is PERMISSION_GRANTED. It reaches the game as JSON holding the
        // permission and result true.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        idle();
        JSONObject answer = new JSONObject(gameCalls("RequestPermission").get(0));
        assertEquals(Manifest.permission.RECORD_AUDIO, answer.getString("permission"));
        assertTrue(answer.getBoolean("result"));
    }

    @Test
    public void rotationOnNotchedScreenReachesTheGame() throws Exception {
        // The running activity is destroyed first, so the rebuilt one sees the cutout, and the
        // accelerometer added below, from its creation.
        endGame();
        // a notch on the short edge, 88 px deep
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(new DisplayCutout(Insets.of(88, 0, 0, 0),
                new android.graphics.Rect(0, 400, 88, 680), null, null, null));
        // Built without setup so the accelerometer can be added before the activity registers for
        // sensors.
        controller = Robolectric.buildActivity(AppActivity.class);
        activity = controller.get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        controller.setup();

        // the device's x axis pointing up is 90 degrees: the phone turned from left to right
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-9.8f, 0, 0}).build());
        // The rotation reaches the game as one ScreenRotation call. The notch's 88 px depth
        // becomes statusBarHeight.
        idle();
        String rotation = "{\"isLeft\":0,\"hasNotch\":1,\"statusBarHeight\":88}";
        assertEquals("[" + rotation + "]", gameCalls("ScreenRotation").toString());
        // A new Common wraps the rebuilt activity, because the inherited common still wraps the
        // destroyed one.
        assertEquals(rotation, new Common(activity).GetLHParameter());
        // and back to the left, at 270 degrees
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0, 0}).build());
        idle();
        // The second event, at 270 degrees, is the second call and has isLeft set to 1.
        assertEquals(1, new JSONObject(gameCalls("ScreenRotation").get(1)).getInt("isLeft"));
    }

    @Test
    public void cutoutOnTheRightEdgeHasItsDepth() throws Exception {
        // a notch on the long right edge, 88 px deep
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 0, 88, 0), null, null, new android.graphics.Rect(232, 200, 320, 280), null);
        // Delivering the insets to the decor view updates the scene info. left is the notch
        // rectangle's left edge, 232, and height is its depth, 88, which is also 320 - 232.
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        JSONObject scene = new JSONObject(CallNativeJava.GetSceneInfo());
        assertEquals(232, scene.getInt("left"));
        assertEquals(88, scene.getInt("height"));
    }

    @Test
    public void sendStepReachesTheGame() {
        // The step id arrives unquoted in the list because gameCalls strips the surrounding
        // quotes.
        SendUserStep.sendStep("1001");
        idle();
        assertEquals("[1001]", gameCalls("sendStep").toString());
    }
}
