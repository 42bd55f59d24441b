/*
 * Bridges calls from the game's C# layer to Android platform queries and to SDK wrapper classes
 * such as ThirdPartyManager, LoginManager, PaymentManager and BugCollectManager. One instance
 * wraps a single Activity, kept in mActivity and used by every method that needs a Context, the
 * package manager or resources. The constructor also creates one UpdateAndroidAPK helper, and
 * getProgress and InstallApk later read from that same object. Most methods pass straight through;
 * the ones with logic of their own are the battery and WiFi packing, the version string
 * comparison, the restart sequence and the installed-package lookup. Several SDK reporting calls
 * are not made directly but handed to UIThread.runDelayed with a delay argument of 100.
 */
package com.cymezo.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.base.CutoutInfo;
import com.download.ApkUtils;
import com.download.GameResourceActivity;
import com.download.GameUpdateActivity;
import com.download.NetworkConnectChangedReceiver;
import com.draralia.install.UpdateAndroidAPK;
import com.draralia.utils.DeviceInfo;
import com.draralia.utils.UIThread;
import com.zenberix.PermissionHelper;
import com.zenberix.result.PermissionResult;
import com.valtano.ThirdPartyManager;
import com.valtano.collect.BugCollectManager;
import com.valtano.exit.ExitManager;
import com.valtano.login.LoginManager;
import com.valtano.payment.BuyInfo;
import com.valtano.payment.PaymentManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {
    public static final int kInitPermissionRequestCode = 10086;
    /**
     * The Activity given to the constructor; platform calls in the class go through it, and the
     * methods that test it for null do nothing when it is absent.
     */
    private Activity mActivity = null;
    /**
     * Download and install helper built once per instance; getProgress and InstallApk both use
     * this object, so they refer to the same download.
     */
    private UpdateAndroidAPK ApkDown = null;

    public Common(Activity activity) {
        mActivity = activity;
        ApkDown = new UpdateAndroidAPK(activity);
    }

    /**
     * 从AndroidManifestMeta数据中解析Int型数据
     */
    public final int tryGetApplicationMetaDataIntValue(String key, int defValue) {
        return DeviceInfo.tryGetApplicationMetaDataIntValue(key, defValue);
    }
    /**
     * 从AndroidManifestMeta数据中解析String型数据
     */
    public final String tryGetApplicationMetaDataStringValue(String key) {
        return DeviceInfo.tryGetApplicationMetaDataStringValue(key);
    }

    // C#调用接口，获取设备标识（代替Mac地址）
    // C# interface call; returns the device UUID in place of the Mac address
    public final String getMacAddress() {
        // Returns the phone UUID, not a hardware address; getImei returns the same value, so both
        // identifiers match on one device.
        return DeviceInfo.GetPhoneUUID();
    }

    public final boolean hasCutout() {
        return CutoutInfo.hasCutout();
    }

    public final String getCutoutInfo() {
        return CutoutInfo.getCutoutInfo();
    }

    public final int getScreenWidth() {
        return CutoutInfo.getScreenWidth();
    }

    public final int getScreenHeight() {
        return CutoutInfo.getScreenHeight();
    }

    public final String getGameUDID() {
        Log.i("getGameUDID", "getGameUDID:" + DeviceInfo.getSdkUUid());
        // Prefers the SDK UUID and falls back to the phone UUID only when the SDK value is null or
        // empty; getSdkUUid is read up to three times, so the log, the check and the result agree
        // only if it returns the same value each time.
        if (!TextUtils.isEmpty(DeviceInfo.getSdkUUid())) {
            return DeviceInfo.getSdkUUid();
        }
        return DeviceInfo.GetPhoneUUID();
    }

    public final String getImei() {
        return DeviceInfo.GetPhoneUUID();
    }

    public final String getModel() {
        return DeviceInfo.GetPhoneName();
    }

    // C# calls to determine if the channel requires a SDK login for login
    public final boolean IsUseSDKLogin() {
        // isHaveThirdPartyLogin is queried once for the log and again for the returned value.
        Log.i("SDK","IsUseSDKLogin: "+ThirdPartyManager.isHaveThirdPartyLogin());
        return ThirdPartyManager.isHaveThirdPartyLogin();
    }
    // C# interface decides whether the channel has a SDK exiting
    public final boolean isHaveThirdPartyExit() {
        return ThirdPartyManager.isHaveThirdPartyExit();

    }

    public final int getAppId() {
        // Falls back to 80 when the manifest has no appId meta-data entry.
        return tryGetApplicationMetaDataIntValue("appId", 80);
    }

    public final int getChannel() {
        return tryGetApplicationMetaDataIntValue("channelId", 0);
    }

    public final int getAppVersion() {
        try {
            int versionCode;
            // From Android P the long version code is read and cast to int, which keeps its low 32
            // bits; older releases use the int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                 versionCode = (int) mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).getLongVersionCode();
            } else {
                 versionCode = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
            }
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the package lookup reports version 0.
            return 0;
        }
    }

    public final int getMetaDataAppVersion() {
        // Reads the meta-data key spelled exactly AppVerison; the manifest entry must match it
        // letter for letter or the default 0 comes back.
        return tryGetApplicationMetaDataIntValue("AppVerison", 0);
    }

    public final String getChannelName() {
        String channelName = tryGetApplicationMetaDataStringValue("channelName");
        // Uses the channelName meta-data string when present, otherwise the numeric channel id as
        // text, e.g. "0" when neither entry exists.
        return channelName == null ? String.valueOf(getChannel()) : channelName;
    }

    public String getUserName(){
        return "";
    }

    // 高16位为电量百分比，低位为WiFi信号强度（0~4）
    public final int getBatteryAndNetState() {
        // Result layout: battery percent shifted left by 16, WiFi level in the low bits. Example:
        // level 45 of scale 100 with signal level 3 gives (45 << 16) | 3 = 2949123.
        int result = 0;
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // the last battery Intent without installing a listener.
            Intent batteryIntent = mActivity.registerReceiver(null, filter);
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

            // Used when level or scale is missing or zero, which also keeps the division below
            // from dividing by zero.
            float batteryPct = 79;
            if (level > 0 && scale > 0) {
                // The division is done in int before the float store, so fractions are dropped:
                // level 1 of scale 3 gives 33.
                batteryPct = level * 100 / scale;
            }

            int strength = 0;
            WifiManager wifiManager = (WifiManager)mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            // A null BSSID leaves strength at 0; otherwise calculateSignalLevel with 5 levels maps
            // the RSSI to 0 to 4.
            if (wifiinfo.getBSSID() != null) {
                strength = WifiManager.calculateSignalLevel(wifiinfo.getRssi(), 5);
            }
            // The mask keeps the level within the low 16 bits so it cannot spill into the battery
            // bits.
            strength &= 0xffff;
            result |= strength;
            result |= (int)(batteryPct) << 16;
        } catch (Exception e) {
            // ignored
        }
        // An exception before the two values are merged, such as a missing WiFi service, returns
        // 0, which reads as 0% battery and no WiFi.
        return result;
    }

    public final boolean copyStreamingAssets(String oldPath, String newPath) {
        return AssetsHelper.CopyAssets(mActivity, oldPath, newPath);
    }

    public final byte [] loadStreamingAssets(String filename) {
        return AssetsHelper.LoadAssets(mActivity, filename);
    }

    public void UpdateAndroidAPK(String apkUrl){
        // Only non-empty http and https URLs pass; anything else is logged and ignored, so no
        // update screen opens.
        if (TextUtils.isEmpty(apkUrl) || !URLUtil.isNetworkUrl(apkUrl)){
            Log.e("UpdateAndroidAPK","   apkUrl  is not a valid address ");
            return;
        }

        Intent intent = new Intent(mActivity, GameUpdateActivity.class);
        intent.putExtra(GameUpdateActivity.INTENT_URL,apkUrl);
        // The update screen also receives the version name that NetworkConnectChangedReceiver
        // reports for this Activity.
        intent.putExtra(GameUpdateActivity.VERSION_NAME, NetworkConnectChangedReceiver.getUpDateVersionName(mActivity));
        mActivity.startActivity(intent);
    }

    public void UpdateGameResource(String downloadUrl){
        // URLUtil.isNetworkUrl is false for null or empty strings as well as for non-http schemes,
        // so this one check covers all of them.
        if (!URLUtil.isNetworkUrl(downloadUrl)){
            Log.w("Common","UpdateGameResource  downloadUrl is not http or https");
            return;
        }
        Intent intent = new Intent(mActivity, GameResourceActivity.class);
        intent.putExtra(GameResourceActivity.INTENT_URL,downloadUrl);
        mActivity.startActivity(intent);
    }

    public int getProgress(){
        // Reports 0 when no helper exists.
        if (ApkDown!=null){
            return ApkDown.getProgress();
        }
        return 0;
    }
    public void InstallApk(){
        if (ApkDown!=null){
            ApkDown.installApk();
        }
    }
    //弹出登录窗口，视具体渠道和主机初始化情况而异
    public void doLogin(){
        // Each login variant calls its own LoginManager entry point; what appears on screen is
        // decided inside LoginManager.
        LoginManager.login();
    }
    //弹出登录窗口，视具体渠道和主机初始化情况而异 qq
    public void doLoginQQ(){
        LoginManager.loginQQ();
    }
    //弹出登录窗口，视具体渠道和主机初始化情况而异 wechat
    public void doLoginWeChat(){
        LoginManager.loginWeixin();
    }
    //弹出游客登录窗口
    public void doLoginVisitor(){LoginManager.loginVisitor();};
    //退出登录
    public void doLogout(){
        LoginManager.logout();
    }
    //弹出第三方退出界面
    public void doExit(){
        ExitManager.onExit();
    }

    public void pay(final String appuserid, final int waresid, final float iprice, final String cporderid,
                    final String notifyurl, final String paykey, final String productName, final String value, final String serverIP){
        // Maps the caller's argument names onto BuyInfo: cporderid becomes orderId, appuserid
        // becomes playerId and iprice becomes productPrice; the other fields keep their names.
        final BuyInfo info = new BuyInfo();
        info.orderId = cporderid;
        info.productPrice = iprice;
        info.notifyurl = notifyurl;
        info.waresid = waresid;
        info.playerId = appuserid;
        info.productName = productName;
        info.paykey = paykey;
        info.value = value;
        info.serverIP = serverIP;
        PaymentManager.payByProvider(info);
    }

    public void CustomPay(final String payType, final String appuserid, final int waresid, final float iprice, final String cporderid
            , final String notifyurl, final String paykey, final String productName, final String value, final String serverIP) {
        final BuyInfo info = new BuyInfo();
        info.orderId = cporderid;
        info.productPrice = iprice;
        info.notifyurl = notifyurl;
        info.waresid = waresid;
        info.playerId = appuserid;
        info.productName = productName;
        info.paykey = paykey;
        info.value = value;
        info.serverIP = serverIP;
        // Passes payType followed by the raw arguments, in the order received, straight to
        // PaymentManager.CustomPay.
        PaymentManager.CustomPay(payType,appuserid,waresid,iprice,cporderid,notifyurl,paykey,productName,value,serverIP);

    }

    public final void submitExtraData(final String extraData) {
        // The SDK call is wrapped in a Runnable and handed to UIThread.runDelayed with a delay
        // argument of 100 rather than called on the caller's thread; extraData is final so the
        // Runnable can capture it.
        UIThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                ThirdPartyManager.submitExtendData(extraData);
            }
        },100);
    }
    /**
     * 比较版本号的大小
     *<p>注意版本号为混合型，例如：8.14.9，2.4.4.1</p>
     * @param updateVersionName 新版本号
     * @param curVersionName 当前版本号
     * @return 版本号是否为新版
     */
    public static boolean compareVersions(String updateVersionName, String curVersionName){
        // Returns true only when updateVersionName is strictly newer; equal versions reach this
        // false value after the loops.
        boolean suc = false;
        // Empty strings on either side count as not newer; a null passes this test but then fails
        // in split, and the catch turns that into false.
        if(TextUtils.equals(updateVersionName,"")||TextUtils.equals(curVersionName,"")){
            return false;
        }
        try {
            String[] updateArr = updateVersionName.split("\\.");
            String[] curArr = curVersionName.split("\\.");
            // Same number of parts: the first differing part decides, e.g. 2.4.4 against 2.4.3 is
            // true at the third part, and a full match falls through to false.
            if(updateArr.length==curArr.length){
                for(int i=0;i<updateArr.length;i++){
                    if(Integer.parseInt(updateArr[i])>Integer.parseInt(curArr[i])){
                        return true;
                    }else if(Integer.parseInt(updateArr[i])<Integer.parseInt(curArr[i])){
                        return false;
                    }else if(Integer.parseInt(updateArr[i])==Integer.parseInt(curArr[i])){
                        continue;
                    }
                }
            }else if(updateArr.length>curArr.length){
                for(int i=0;i<curArr.length;i++){
                    if(Integer.parseInt(updateArr[i])>Integer.parseInt(curArr[i])){
                        return true;
                    }else if(Integer.parseInt(updateArr[i])<Integer.parseInt(curArr[i])){
                        return false;
                    }else if(Integer.parseInt(updateArr[i])==Integer.parseInt(curArr[i])){
                        if(i<curArr.length-1){
                            continue;
                        }else {
                            if(i==curArr.length-1){
                                // 公共部分相同，检查新版本号多出的部分是否全为0
                                for(int j=i+1;j<updateArr.length;j++){
                                    if(Integer.parseInt(updateArr[j])!=0){
                                        return true;
                                    }else{
                                        if(j==updateArr.length-1){
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }else if(curArr.length>updateArr.length){
                // Current has more parts: an equal common prefix ends in false, so 8.14 against
                // 8.14.9 is false and 8 against 8.1 also falls through to false.
                for(int i=0;i<updateArr.length;i++){
                    if(Integer.parseInt(updateArr[i])>Integer.parseInt(curArr[i])){
                        return true;
                    }else if(Integer.parseInt(updateArr[i])<Integer.parseInt(curArr[i])){
                        return false;
                    }else if(Integer.parseInt(updateArr[i])==Integer.parseInt(curArr[i])){
                        if(updateArr.length==1){
                            continue;
                        }else {
                            if(i==updateArr.length-1){
                                return false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric part such as 2.4a makes parseInt throw; the trace is printed and the
            // method returns false.
            e.printStackTrace();
        }
        return suc;
    }

    public final void submitFirstEvent(final String extraData) {
        // Same deferred pattern as submitExtraData, forwarding the string to
        // ThirdPartyManager.submitFirstEvent.
        UIThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                ThirdPartyManager.submitFirstEvent(extraData);
            }
        },100);
    }
    public final void updateRole(final String extraData) {
        // Deferred the same way; the role string goes to ThirdPartyManager.updateRole unchanged.
        UIThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                ThirdPartyManager.updateRole(extraData);
            }
        },100);
    }
    public final void updateRoleOnce(final String extraData) {
        // Deferred the same way, forwarding to ThirdPartyManager.updateRoleOnce.
        UIThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                ThirdPartyManager.updateRoleOnce(extraData);
            }
        },100);
    }
    public final void vibrator(final String ms) {
        // The duration arrives as a String and is passed on unparsed to
        // ThirdPartyManager.vibrator.
        UIThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                ThirdPartyManager.vibrator(ms);
            }
        },100);
    }
    public final void setSuperProperties(final String extraData) {
        // Deferred the same way, forwarding to ThirdPartyManager.setSuperProperties.
        UIThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                ThirdPartyManager.setSuperProperties(extraData);
            }
        },100);
    }
    // C#中检测后台发布新包，当前始终返回 false
    public final boolean CheckApplicationUpdate(){
        return false;
    }
    public void submitExtraData(HashMap<String,String> strDic) {
        // HashMap.toString yields the {key=value, key2=value2} form, not JSON, in the map's
        // iteration order; a null map throws here on the caller's thread before anything is
        // queued.
        final String data = strDic.toString();
        UIThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                ThirdPartyManager.submitExtendData(data);
            }
        },100);
    }

    /**
     * 重启应用
     */
    public final void restartApplication() {
        // The relaunch runs on a new thread that builds the package's launch intent with
        // CLEAR_TOP, starts it and then kills this process, while the calling thread finishes the
        // Activity at once without waiting.
        new Thread() {
            @Override
            public void run() {
                Intent intent = mActivity.getPackageManager().
                        getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent);
                // Killing the current process after startActivity ends it, so the launched
                // Activity comes up in a new process.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
        mActivity.finish();
    }


    /**
     * 展示游戏 UI 浮标
     * @param isShow 是否显示悬浮窗
     */
    public void ShowGameFloat(boolean isShow) {
        ThirdPartyManager.showSdkFloat(isShow);
    }

    /**
     * 进行 SDK 初始化
     */
    public void SDKInit() {
        ThirdPartyManager.sdkInit(mActivity);
    }

    /**
     * 申请权限
     * @param permission 权限名称
     */
    public void ApplyPermission(final String permission) {
        // With no Activity the request is dropped and no result is ever sent back.
        if (mActivity == null) {
            return;
        }
        PermissionHelper.getInstance()
                .init(mActivity)
                .applyPermission(permission)
                .setResult(new PermissionResult() {
                    @Override
                    public void result(List<PermissionResult.PermissionEntry> entryList) {
                        for (PermissionResult.PermissionEntry entry : entryList) {
                            // Only the entry for the requested permission is forwarded to
                            // PermissionHelper.CallUnityPermission; other entries are ignored, and
                            // if none matches nothing is reported.
                            if (entry.getPermission().equals(permission)) {
                                PermissionHelper.CallUnityPermission(entry.getPermission(), entry.isResult());
                            }
                        }
                    }
                });
    }

    /**
     * 获取左右横屏最新刘海信息
     *
     * 返回数据格式如下
     * {
     * “isLeft”:0,
     * “hasNotch”:1,
     * “statusBarHeight”:60,
     * }
     * "hasNotch":是否有刘海, 1表示有刘海,0表示无刘海；
     * "statusBarHeight": 状态栏高度，单位为像素px；
     *
     * @return 刘海屏信息
     */
    public String GetLHParameter() {
        // TextUtils.isEmpty treats null and empty alike, so until CutoutInfo fills
        // ScreenRotationContent the caller gets an object with the same three keys, all set to 0.
        if(TextUtils.isEmpty(CutoutInfo.ScreenRotationContent)){
            JSONObject object = new JSONObject();
            try {
                object.put("isLeft", 0);
                object.put("hasNotch", 0);
                object.put("statusBarHeight", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }
        else{
            // The stored string is returned as is, without parsing or checking its keys.
            return CutoutInfo.ScreenRotationContent;
        }
    }

    public void DelInstallApk() {
        if (mActivity == null) {
            return;
        }
        // Deletes the downloaded APK files through ApkUtils, using the held Activity as context.
        ApkUtils.deleteDownloadApks(mActivity);
    }

    public void SdkUserBindPhone() {
        // The SDK screen methods from here to TapTapUpdateGame return quietly when no Activity is
        // held, and otherwise pass it to the matching ThirdPartyManager call.
        if (mActivity == null) {
            return;
        }
        ThirdPartyManager.SdkUserBindPhone(mActivity);
    }



    public void OpenTapTapMoment() {
        if (mActivity == null) {
            return;
        }
        ThirdPartyManager.openTapTapMoment(mActivity);
    }
    public void OpenUserCenter() {
        if (mActivity == null) {
            return;
        }
        ThirdPartyManager.openUserCenter(mActivity);
    }
    /**
     * 打开用户中心
     */
    public void showUserCenter() {
        if (mActivity == null) {
            return;
        }
        // Same call as OpenUserCenter, plus a debug log line.
        Log.d("WXSDKWrapper", "openUserCenter:");
        ThirdPartyManager.openUserCenter(mActivity);
    }

    public void OpenUserServer() {
        if (mActivity == null) {
            return;
        }

        ThirdPartyManager.openUserServer(mActivity);
    }

    public void TapTapUpdateGame() {
        if (mActivity == null) {
            return;
        }
        ThirdPartyManager.tapTapUpdateGame(mActivity);
    }

    public String GetDeviceId() {
        return ThirdPartyManager.getSdkDeviceId();
    }

    public String GetClientInfo() {
        return ThirdPartyManager.getSdkClientInfo();
    }


    /**
     * 初始化BugLySDK
     * @param appId AppId
     * @param debug 是否调试
     */
    public void InitBugLySdk(String appId, boolean debug) {
        // Passes the held Activity together with appId and the debug flag.
        BugCollectManager.initSdk(mActivity, appId, debug);
    }

    /**
     * 发送调试日志
     * @param message 日志内容
     */
    public void PrintDebug(String message) {
        // Each single-argument Print method maps to one BugCollectManager.LogType: Debug, Info,
        // Warning or Error.
        BugCollectManager.print(BugCollectManager.LogType.Debug, message);
    }
    /**
     * 发送信息日志
     * @param message 日志内容
     */
    public void PrintInfo(String message) {
        BugCollectManager.print(BugCollectManager.LogType.Info, message);
    }

    /**
     * 发送警告日志
     * @param message 日志内容
     */
    public void PrintWarn(String message) {
        BugCollectManager.print(BugCollectManager.LogType.Warning, message);
    }

    /**
     * 发送错误日志
     * @param message 日志内容
     */
    public void PrintError(String message) {
        BugCollectManager.print(BugCollectManager.LogType.Error, message);
    }

    /**
     * 发送异常信息
     * @param exceptionName 异常名称
     * @param exceptionDescribe 描述
     * @param stackTrace 堆栈
     */
    public void PrintError(String exceptionName, String exceptionDescribe, String stackTrace) {
        // This three-argument overload posts a whole exception record through postException
        // instead of a log line.
        BugCollectManager.postException(exceptionName, exceptionDescribe, stackTrace);
    }

    /**
     * 事件埋点（当前为空实现）
     * @param eventID 事件ID
     * @param eventData 事件数据
     */
    public void reportBI(String eventID, String eventData) {
    }
    /**
    * 查询当前设备是否安装了某个包名的非系统应用
    * @param packageName 应用包名
     * @return 是否已安装
    */
    public boolean GetHuGanBao(final String packageName)
    {
        // Returns true only if a package with exactly this name is installed and lacks
        // FLAG_SYSTEM; a system app with the same name still yields false.
        boolean isInstalled = false;
        try {
            final PackageManager packageManager = mActivity.getPackageManager();
            // 获取所有已安装程序的包信息
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (final PackageInfo packageInfo : packageInfos) {
                final int flag = packageInfo.applicationInfo.flags;
                //需要过滤的flag
                final int needFilterFlag = ApplicationInfo.FLAG_SYSTEM;
                if ((flag & needFilterFlag) == 0) {//过滤掉所有系统库(包括系统基础库)
                    if (packageName.equals(packageInfo.packageName)){
                        isInstalled = true;
                    }
                }
            }
        }
        catch (Exception ex){
            // Any failure, including a null packageName reaching equals, is logged and the value
            // found so far is returned.
            Log.d("BeltaRa_MainActivity","onCreate: 33333 ： "+ex.toString());
        }
        return isInstalled;
    }

    //获取应用商店地区
    public String GetAppStoreRegion(){
        Log.d("","GetAppStoreRegion:"+ThirdPartyManager.GetAppStoreRegion());
        // ThirdPartyManager.GetAppStoreRegion is called twice, once for the log and once for the
        // result.
        return ThirdPartyManager.GetAppStoreRegion();
    }
    //获取手机系统设置的国家/地区代码
    public String GetSystemLanguage(){
        String language = "";
        try
        {
            // Reads the country of the configuration locale, e.g. US for en_US, not its language;
            // a failure leaves the empty string.
            language = mActivity.getResources().getConfiguration().locale.getCountry();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        Log.d("","GetSystemLanguage:"+language);
        return language;
    }

    /**
     * 添加本地推送
     * @param identifier 推送通知的标识
     * @param subTitle 子标题
     * @param body 推送通知的内容
     * @param year 设置的年
     * @param month 设置的月
     * @param day 设置的日
     * @param hour 设置的小时
     * @param minute 设置的分钟
     * @param second 设置的秒
     */
    public void AddLocalPush(String identifier,String title,String subTitle,String body,boolean isRepeat,int badge,int year,int month,int day,int hour,int minute,int second)
    {
        Log.d("jpush","AddLocalPush: identifier:"+identifier+"\ntitle:"+title+"\nsubTitle:"+subTitle+"\nbody:"+body+"\nisRepeat:"+isRepeat+"\nbadge:"+badge+"\nyear:"+year+"\nday:"+day+"\nhour:"+hour+"\nminute:"+minute+"\nsecond:"+second);
        // Date-based schedule: the date and time fields go to ThirdPartyManager unchanged, after a
        // debug log of the arguments.
        ThirdPartyManager.AddLocalPush(identifier,title,subTitle,body,isRepeat,badge,year,month,day,hour,minute,second);
    }

    public void AddLocalPush(String identifier,String title,String subTitle,String body,boolean isRepeat,int badge,int weekday,int hour, int minute, int second)
    {
        Log.d("jpush","AddLocalPush: identifier:"+identifier+"\ntitle:"+title+"\nsubTitle:"+subTitle+"\nbody:"+body+"\nisRepeat:"+isRepeat+"\nbadge:"+badge+"\nweekday:"+weekday+"\nhour:"+hour+"\nminute:"+minute+"\nsecond:"+second);
        // Weekly variant: a weekday replaces the year, month and day fields.
        ThirdPartyManager.AddLocalPush(identifier, title,subTitle,body, isRepeat,badge,weekday, hour, minute, second);
    }

    public void AddLocalPush(String identifier,String title,String subTitle,String body,boolean isRepeat,int badge,int second)
    {
        Log.d("jpush","AddLocalPush: identifier:"+identifier+"\ntitle:"+title+"\nsubTitle:"+subTitle+"\nbody:"+body+"\nisRepeat:"+isRepeat+"\nbadge:"+badge+"\ndelaySecond:"+second);
        // Delay variant: second is sent as a delay, as the delaySecond log label shows.
        ThirdPartyManager.AddLocalPush(identifier,title,subTitle,body, isRepeat,badge, second);
    }


    public void RemoveLocalPush(String identifier)
    {
        Log.d("jpush","RemoveLocalPush: identifier="+identifier);
        // Only the identifier is passed on, so removal is keyed by it alone.
        ThirdPartyManager.RemoveLocalPush(identifier);
    }

    public void ClearBadge()
    {
        Log.d("jpush","ClearBadge 清理角标");
        ThirdPartyManager.ClearBadge();
    }

    public String GetJPushRegisterId()
    {
        // The register id is fetched twice, once for the log and once for the result.
        Log.d("","GetJPushRegisterId:"+ThirdPartyManager.getJPushRegisterId(mActivity));
        return ThirdPartyManager.getJPushRegisterId(mActivity);
    }

    public void PostEvent(String strEvent)
    {
        Log.d("","DataStatistics  PostEvent :"+strEvent);
        // The event string is forwarded unchanged to ThirdPartyManager.GameDataStatistics.
        ThirdPartyManager.GameDataStatistics(strEvent);
    }


    public void RequesetStoreReview(){
        ThirdPartyManager.RequestStoreReview();
    }
}
