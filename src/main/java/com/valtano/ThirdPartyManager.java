/*
 * Keeps one static registry of third-party objects, built from a comma-separated class list in the
 * application's meta-data. It passes the application and activity lifecycle to every entry through
 * IThirdParty. Optional features are dispatched by interface: all() reaches every matching entry,
 * while first() reaches only the earliest one in manifest order. onCreate(Application) has to run
 * before anything else, because until then the registry is empty and every dispatch does nothing.
 * The class also schedules and cancels local notifications, using an id derived from a string
 * identifier.
 */
package com.valtano;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.base.GameActivityBase;
import com.base.activity.CallNativeJava;
import com.draralia.notify.LocalNotificationManager;
import com.draralia.utils.DeviceInfo;
import com.valtano.exit.IExitable;
import com.valtano.login.ILogin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import wx.game.sdk.plugin.SDKConfig;

/**
 * 第三方注册表: creates, once, the third parties that the manifest's "ThirdParties" meta-data lists
 * (class names separated by commas), and routes every static call to those that implement the
 * matching interface.
 */
public final class ThirdPartyManager {
    private final static String TAG = ThirdPartyManager.class.getSimpleName();
    public static final String META_THIRD_PARTIES = "ThirdParties";

    /**
     * Keys are the insertion positions 0, 1, 2 and so on, so walking valueAt from 0 follows the
     * manifest's order. Every static method here reads this array, and getAllThirdPartys returns
     * it.
     */
    private static final SparseArray<IThirdParty> sThirdPartys = new SparseArray<>();
    /**
     * The application the registry was last built for. It is compared by reference, so only a
     * different Application instance triggers a rebuild.
     */
    private static Application sApplication;

    private ThirdPartyManager() {
    }

    /**
     * Creates the listed third parties and hands them the application; once for each application.
     */
    public static synchronized void onCreate(Application app) {
        // A repeated call with the same instance returns here. A new instance clears the registry
        // and builds it again from the meta-data.
        if (sApplication == app) {
            return;
        }
        // The application is recorded before the meta-data is read. A missing or empty list
        // therefore still counts as done for this instance, and later calls with it return at
        // once.
        sApplication = app;
        sThirdPartys.clear();
        String names = null;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            names = metaData == null ? null : metaData.getString(META_THIRD_PARTIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // No meta-data, no ThirdParties key, a failed package lookup or an empty value all end
        // here, leaving the registry empty.
        if (TextUtils.isEmpty(names)) {
            Log.w(TAG, "no third party listed");
            return;
        }
        // For example, "a.B, ,c.D" yields a.B and c.D: spaces are trimmed and the blank piece is
        // skipped. A name listed twice is created twice.
        for (String name : names.split(",")) {
            name = name.trim();
            if (name.isEmpty()) continue;
            try {
                // Each class needs an accessible no-argument constructor and must implement
                // IThirdParty. A missing class, a failing constructor or a failed cast is logged,
                // that entry is skipped, and the remaining names are still tried.
                IThirdParty party = (IThirdParty) Class.forName(name).getDeclaredConstructor().newInstance();
                // Using size() as the key appends, so a skipped class leaves no gap and the keys
                // stay 0 to n-1.
                sThirdPartys.put(sThirdPartys.size(), party);
                Log.i(TAG, "created third party " + name);
            } catch (Exception e) {
                Log.e(TAG, "cannot create third party " + name, e);
            }
        }
        // onCreate(app) runs only after every listed class has been constructed, in list order.
        for (int i = 0; i < sThirdPartys.size(); i++) {
            sThirdPartys.valueAt(i).onCreate(app);
        }
    }

    /**
     * Returns the registry array itself, so ExitManager and LoginManager scan the same entries
     * that this class dispatches to.
     */
    public static SparseArray<IThirdParty> getAllThirdPartys() {
        return sThirdPartys;
    }

    public static void onTerminate() {
        for (int i = 0; i < sThirdPartys.size(); i++) {
            sThirdPartys.valueAt(i).onTerminate();
        }
    }

    /**
     * The game activity's onCreate: the IBeforeWrapperOnCreate ones first, then every onCreate.
     */
    public static void onActivityCreate(GameActivityBase activity) {
        // Every party's beforeWrapperOnCreate finishes before the first party's onCreate(activity)
        // starts.
        for (IBeforeWrapperOnCreate party : all(IBeforeWrapperOnCreate.class)) {
            party.beforeWrapperOnCreate(activity);
        }
        for (int i = 0; i < sThirdPartys.size(); i++) {
            sThirdPartys.valueAt(i).onCreate(activity);
        }
    }

    /**
     * Only IOnStart entries get this call, since IThirdParty has no onStart.
     */
    public static void onStart() {
        for (IOnStart party : all(IOnStart.class)) {
            party.onStart();
        }
    }

    public static void onResume(Activity activity) {
        for (int i = 0; i < sThirdPartys.size(); i++) {
            sThirdPartys.valueAt(i).onResume(activity);
        }
    }

    public static void onPause() {
        for (int i = 0; i < sThirdPartys.size(); i++) {
            sThirdPartys.valueAt(i).onPause();
        }
    }

    public static void onStop() {
        for (int i = 0; i < sThirdPartys.size(); i++) {
            sThirdPartys.valueAt(i).onStop();
        }
    }

    public static void onRestart() {
        for (int i = 0; i < sThirdPartys.size(); i++) {
            sThirdPartys.valueAt(i).onRestart();
        }
    }

    public static void onDestroy() {
        for (int i = 0; i < sThirdPartys.size(); i++) {
            sThirdPartys.valueAt(i).onDestroy();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < sThirdPartys.size(); i++) {
            sThirdPartys.valueAt(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only INewIntent entries receive new intents; other entries never see them.
     */
    public static void onNewIntent(Intent intent) {
        for (INewIntent party : all(INewIntent.class)) {
            party.onNewIntent(intent);
        }
    }

    /**
     * Only IPermission entries get the result, each with the same arrays.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IPermission party : all(IPermission.class)) {
            party.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The registered third parties that implement type, in the manifest's order.
     */
    private static <T> List<T> all(Class<T> type) {
        List<T> parties = new ArrayList<>();
        for (int i = 0; i < sThirdPartys.size(); i++) {
            if (type.isInstance(sThirdPartys.valueAt(i))) {
                parties.add(type.cast(sThirdPartys.valueAt(i)));
            }
        }
        return parties;
    }

    /**
     * The first registered third party that implements type, or null.
     */
    private static <T> T first(Class<T> type) {
        // Built on all(), so it scans every entry even though only the lowest index is kept.
        List<T> parties = all(type);
        return parties.isEmpty() ? null : parties.get(0);
    }

    /**
     * True when any listed entry implements ILogin. Whether it can log in at this moment is not
     * checked.
     */
    public static boolean isHaveThirdPartyLogin() {
        return first(ILogin.class) != null;
    }

    /**
     * True when any entry implements IExitable, the same test ExitManager applies before choosing
     * a channel exit.
     */
    public static boolean isHaveThirdPartyExit() {
        return first(IExitable.class) != null;
    }

    /**
     * Every ISDKInit entry is initialised with the same activity, in manifest order.
     */
    public static void sdkInit(Activity activity) {
        for (ISDKInit party : all(ISDKInit.class)) {
            party.sdkInit(activity);
        }
    }

    public static void showSdkFloat(boolean isShow) {
        for (IFloatManger party : all(IFloatManger.class)) {
            party.isShowFloat(isShow);
        }
    }

    /**
     * Both submit calls reach every ISubmitExtendData entry.
     */
    public static void submitExtendData(String data) {
        for (ISubmitExtendData party : all(ISubmitExtendData.class)) {
            party.submitExtendData(data);
        }
    }

    public static void submitFirstEvent(String token) {
        for (ISubmitExtendData party : all(ISubmitExtendData.class)) {
            party.submitFirstEvent(token);
        }
    }

    public static void openUserCenter(Activity activity) {
        for (IOpenUserCenter party : all(IOpenUserCenter.class)) {
            party.openUserCenter(activity);
        }
    }

    public static void openUserServer(Activity activity) {
        for (IOpenUserServer party : all(IOpenUserServer.class)) {
            party.openUserServer(activity);
        }
    }

    /**
     * updateRole, updateRoleOnce and setSuperProperties all reach every IUpdateRole entry with the
     * same JSON text.
     */
    public static void updateRole(String json) {
        for (IUpdateRole party : all(IUpdateRole.class)) {
            party.updateRole(json);
        }
    }

    public static void updateRoleOnce(String json) {
        for (IUpdateRole party : all(IUpdateRole.class)) {
            party.updateRoleOnce(json);
        }
    }

    public static void setSuperProperties(String json) {
        for (IUpdateRole party : all(IUpdateRole.class)) {
            party.setSuperProperties(json);
        }
    }

    public static void vibrator(String text) {
        for (IVibrator party : all(IVibrator.class)) {
            party.vibrator(text);
        }
    }

    public static void GameDataStatistics(String event) {
        for (IDataStatistics party : all(IDataStatistics.class)) {
            party.postEvent(event);
        }
    }

    public static void SdkUserBindPhone(Activity activity) {
        // Only the first IUserBindPhone entry is asked; with none, the call does nothing.
        IUserBindPhone bindPhone = first(IUserBindPhone.class);
        if (bindPhone != null) {
            bindPhone.userBindPhone(activity);
        }
    }

    public static void openTapTapMoment(Activity activity) {
        // Both TapTap calls go to the same first ITapTap entry, and neither does anything when
        // there is none.
        ITapTap tapTap = first(ITapTap.class);
        if (tapTap != null) {
            tapTap.openMoment(activity);
        }
    }

    public static void tapTapUpdateGame(Activity activity) {
        ITapTap tapTap = first(ITapTap.class);
        if (tapTap != null) {
            tapTap.updateGame(activity);
        }
    }

    public static String GetAppStoreRegion() {
        IAppStoreRegion region = first(IAppStoreRegion.class);
        // Returns an empty string rather than null when no entry implements IAppStoreRegion.
        return region == null ? "" : region.getAppStoreRegion();
    }

    public static String getJPushRegisterId(Context context) {
        IPushRegister push = first(IPushRegister.class);
        // Returns an empty string when no entry implements IPushRegister.
        return push == null ? "" : push.getRegisterId(context);
    }

    public static String getSdkDeviceId() {
        return DeviceInfo.getSdkUUid();
    }

    /**
     * What the channel server's init returned about this client.
     */
    public static String getSdkClientInfo() {
        return SDKConfig.INSTANCE.getClientIP();
    }

    public static void RequestStoreReview() {
        CallNativeJava.openGooglePlay();
    }

    //------------------------------------ 本地推送 ------------------------------------

    /**
     * The push's notification id is the identifier's hash, so RemoveLocalPush finds it again.
     */
    private static int pushId(String identifier) {
        return identifier == null ? 0 : identifier.hashCode();
    }

    /**
     * 延迟 second 秒后推送
     */
    public static void AddLocalPush(String identifier, String title, String subTitle, String body, boolean isRepeat, int badge, int second) {
        // second is passed straight to the notification manager as a delay in seconds. The date
        // and weekday overloads instead go through addLocalPushAt.
        LocalNotificationManager.getInstance().SetAlarmNotification(pushId(identifier), second, title, body,
                GameActivityBase.getContext().getApplicationContext());
    }

    /**
     * 在指定日期推送; month runs from 1 to 12.
     */
    public static void AddLocalPush(String identifier, String title, String subTitle, String body, boolean isRepeat, int badge,
                                    int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops every field of the current time, milliseconds included, so only the given
        // fields fix the instant, in the default time zone.
        calendar.clear();
        // Calendar months start at 0, so month 1 becomes index 0 and month 12 becomes index 11.
        calendar.set(year, month - 1, day, hour, minute, second);
        addLocalPushAt(identifier, title, body, calendar.getTimeInMillis());
    }

    /**
     * 在下一个 weekday（Calendar.DAY_OF_WEEK: 1 为周日）的指定时间推送
     */
    public static void AddLocalPush(String identifier, String title, String subTitle, String body, boolean isRepeat, int badge,
                                    int weekday, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // now is taken before any field changes, so the loop below compares against the moment of
        // the call.
        long now = calendar.getTimeInMillis();
        // The day lands in the calendar's current week, which can be before now. If today is
        // Friday and weekday is 2, the first result is this week's Monday, already past.
        calendar.set(Calendar.DAY_OF_WEEK, weekday);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        // With <=, a time equal to now is also moved a week ahead. In the Friday example, one
        // added week gives next Monday.
        while (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
        addLocalPushAt(identifier, title, body, calendar.getTimeInMillis());
    }

    private static void addLocalPushAt(String identifier, String title, String body, long time) {
        // Integer division truncates toward zero. A time 1999 ms ahead gives a delay of 1, and one
        // 500 ms in the past gives 0 and is still scheduled. Only a time at least one second in
        // the past is dropped.
        long delay = (time - System.currentTimeMillis()) / 1000;
        if (delay < 0) {
            Log.w(TAG, "AddLocalPush: time already passed " + identifier);
            return;
        }
        LocalNotificationManager.getInstance().SetAlarmNotification(pushId(identifier), (int) delay, title, body,
                GameActivityBase.getContext().getApplicationContext());
    }

    public static void RemoveLocalPush(String identifier) {
        // Cancels by the same hash id that AddLocalPush used, so the identifier string must match
        // exactly.
        LocalNotificationManager.getInstance().CancelLocalNotification(pushId(identifier),
                GameActivityBase.getContext().getApplicationContext());
    }

    public static void ClearBadge() {
        // cancelAll removes every notification this app has shown, not only local pushes.
        NotificationManager manager = (NotificationManager) GameActivityBase.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
