/*
 * Static bridge that exposes device, configuration, login, payment, sharing, notification, store
 * and update operations under fixed method names, each reading from the platform or delegating to
 * a manager class. ActivityOnCreate stores the game activity in mGameAc and creates upApk; most
 * methods use that activity, often cast to ActivityWrapper, for a context, so it must be called
 * first. Methods that take a JSON string parse it with org.json; a missing key or wrong type
 * throws JSONException, which is printed and ends the call before anything is delegated. The
 * singleton returned by Instance holds no instance state.
 */
package com.base.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.base.CutoutInfo;
import com.download.GameUpdateActivity;
import com.download.NetworkConnectChangedReceiver;
import com.draralia.install.UpdateAndroidAPK;
import com.draralia.notify.LocalNotificationManager;
import com.draralia.utils.DeviceInfo;
import com.draralia.utils.UIThread;
import com.valtano.ThirdPartyManager;
import com.valtano.exit.ExitManager;
import com.valtano.login.LoginManager;
import com.valtano.payment.BuyInfo;
import com.valtano.payment.PaymentManager;
import com.valtano.share.ShareManager;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CallNativeJava {
    private static String TAG = "CallNativeJava";
    /**
     * Game activity shared by every method that needs a context, starts an intent or schedules a
     * notification; null until ActivityOnCreate runs.
     */
    private static Activity mGameAc;
    private static CallNativeJava _Instance;
    public static void ActivityOnCreate(Activity ac){
        mGameAc = ac;
        // upApk is rebuilt for each activity passed in; getUpPro and installApk read it.
        upApk = new UpdateAndroidAPK(mGameAc);
    }
    /**
     * Created on the first call and returned unchanged on every later one.
     */
    public static CallNativeJava  Instance(){
        if(_Instance == null)
        {
            _Instance = new CallNativeJava();
        }
        return _Instance;
    }


    private static UpdateAndroidAPK upApk;
    public static String GetSceneInfo(){
        Log.d(TAG, "GetSceneInfo: ");
        return CutoutInfo.getCutoutInfo();
    }

    public static String GetPhoneName(){
        Log.d(TAG,"GetPhoneName: ");
        return DeviceInfo.GetPhoneName();
    }

    public static String GetPhoneUUID(){
        Log.d(TAG,"GetPhoneUUID: ");
        return DeviceInfo.GetPhoneUUID();
    }
    public static void DownLoadAndInstallApk(String apkUrl){
        Log.d(TAG, "DownLoadAndInstallApk:");
        Log.d(TAG, "apkurl:"+apkUrl);
        // Rejects null, empty or non-network URLs (URLUtil.isNetworkUrl accepts http and https),
        // logging and returning without opening anything.
        if (TextUtils.isEmpty(apkUrl) || !URLUtil.isNetworkUrl(apkUrl))
        {
            Log.e("UpdateAndroidAPK", "   apkUrl  is not a valid address ");
           return;
        }
        // Hands the URL and the version name from NetworkConnectChangedReceiver to
        // GameUpdateActivity as intent extras.
        Intent intent = new Intent(mGameAc, GameUpdateActivity.class);
        intent.putExtra(GameUpdateActivity.INTENT_URL, apkUrl);
        intent.putExtra(GameUpdateActivity.VERSION_NAME, NetworkConnectChangedReceiver.getUpDateVersionName(mGameAc) );
        mGameAc.startActivity(intent);
    }
    /**
     * 初始化CP自己的SDK，
     */
    public static void CpSdkInit(){
        Log.d(TAG,"CpSdkInit:");
        ThirdPartyManager.sdkInit(mGameAc);
    }

    public static void CpShowFloat(int iShow){
        Log.d(TAG,"CpShowFloat:"+iShow);
        // Only 1 shows the float; 0, 2 or any other value hides it.
        boolean isShow = iShow == 1;
        ThirdPartyManager.showSdkFloat(isShow);
    }
    /**
     * cp 登录
     */
    public static void CpLogin(){
        Log.d(TAG,"CpLogin: ");
        LoginManager.login();
    }

    // 微信登录 QQ登录 
    public static void WeChatLogin()
    {
        Log.d(TAG, "WeChatLogin: ");
        LoginManager.loginWeixin();
    }
    
    public static void QQLogin()
    {
	Log.d(TAG, "QQLogin: ");
	LoginManager.loginQQ();
    }
    
    // 游客登录
    public static void VisitorLogin()
    {
        Log.d(TAG, "VisitorLogin: ");
        LoginManager.loginVisitor();
    }
    // cp退出登录接口
    public static void CpLogOut(){
        Log.d(TAG,"CpLogOut: ");
        LoginManager.logout();
    }

    /**
     * cp 设置数据
     * */
    public static void SubmitExtendData(String data){
        ThirdPartyManager.submitExtendData(data);
    }

    public static void CpExitGame(){
	Log.d(TAG, "CpExitGame: ");
    	ExitManager.onExit();
    }


    /**
     * 购买请求
     * */
    public static void CpGameTransaction(String GTFormat){
        Log.d(TAG, "CpGameTransaction");
        try {
            // Required keys are orderID, price, notifyurl, waresid, dwUserID, productName, paykey,
            // value, serverIP and productId, with price and waresid read as ints; if any is
            // missing, payByProvider is never called.
            JSONObject json = new JSONObject(GTFormat);
            BuyInfo buyInfo = new BuyInfo();
            buyInfo.orderId = json.getString("orderID");
            buyInfo.productPrice = json.getInt("price");
            buyInfo.notifyurl = json.getString("notifyurl");
            buyInfo.waresid = json.getInt("waresid");
            buyInfo.playerId = json.getString("dwUserID");
            buyInfo.productName = json.getString("productName");
            buyInfo.paykey = json.getString("paykey");
            buyInfo.value = json.getString("value");
            buyInfo.serverIP = json.getString("serverIP");
            buyInfo.productId = json.getString("productId");
            PaymentManager.payByProvider(buyInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取应用 meta-data 中的配置
     */
    public static int getAppId(){
        return DeviceInfo.tryGetApplicationMetaDataIntValue("appId",80);
    }
    public static int getChannel(){
        return  DeviceInfo.tryGetApplicationMetaDataIntValue("channelId",0);
    }
    public static int getAppVersion(){
        return  DeviceInfo.tryGetApplicationMetaDataIntValue("AppVerison",0);
    }
    public static int GetKefuShow(){
        return  DeviceInfo.tryGetApplicationMetaDataIntValue("KefuShow",0);
    }
    public static String getChannelName(){
        String channelName = DeviceInfo.tryGetApplicationMetaDataStringValue("channelName");
        // The channelName meta-data wins; when it is absent the numeric channelId is used as text,
        // so channelId 12 gives "12".
        if (channelName == null){
            int channelId = getChannel();
            channelName = String.valueOf(channelId);
        }
        return  channelName;
    }
    public static int getDebugTag(){
        return  DeviceInfo.tryGetApplicationMetaDataIntValue("DebugTag",0);
    }
    public static String getLogoCfg(){
        String logoCfg = DeviceInfo.tryGetApplicationMetaDataStringValue("IconCfg");
        Log.d(TAG, "getLogoCfg:"+logoCfg);
        // An absent IconCfg falls back to "default".
        if (logoCfg == null){
            logoCfg = "default";
        }
        return  logoCfg;
    }

    public static int getUpPro(){
        // Returns 0 before ActivityOnCreate has created upApk; afterwards the value comes from
        // UpdateAndroidAPK.getProgress.
        if (upApk == null){
            return 0;
        }
        else {
            return upApk.getProgress();
        }
    }

    public static void installApk(){
        // Requires ActivityOnCreate to have run first, since upApk is created there.
        upApk.installApk();
    }
    /**
     * 友盟分享
     * 参数：微信 Appid、微信 AppKey、QQ Appid、QQ AppKey、分享的截图地址
     * */
    public static void onOpenUmengShare(String ShareFormat)
    {
        Log.d(TAG, "onOpenUmengShare");
        try {
            // All five keys must be present; the WechatID/WechatKey and QQID/QQKey pairs are given
            // to ShareManager before shareImage, which receives FilePath as both its first and
            // third argument.
            JSONObject json = new JSONObject(ShareFormat);
            String _WechatID =  json.getString("WechatID");
            String _WechatKey =  json.getString("WechatKey");
            String _QQID =  json.getString("QQID");
            String _QQKey =  json.getString("QQKey");
            String _FilePath =  json.getString("FilePath");
            ShareManager.setWeixin(_WechatID,_WechatKey);
            ShareManager.setQQZone(_QQID,_QQKey);
            ShareManager.shareImage(_FilePath, "", _FilePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     *
     * 返回1 网络连接为wifi
     * 返回0 网络连接非wifi
     * */
    public static int wifiConnected(){
        ActivityWrapper ac = (ActivityWrapper)mGameAc;
        Context context =  ac.getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int result = 0;
        // From API 23 it checks whether the active network's capabilities include the Wi-Fi
        // transport; older versions compare the active NetworkInfo type with TYPE_WIFI. Any null
        // along the way leaves the result at 0, so no connection, mobile data and other transports
        // all give 0.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(connectivityManager!=null){
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if(capabilities!=null){
                    if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                        result =  1;
                    }
                }
            }
        }else {
            if(connectivityManager!=null){
                //noinspection deprecation
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if(info!=null&&info.getType()==ConnectivityManager.TYPE_WIFI){
                    result =  1;
                }
            }
        }
        return result;
    }


    /**
     * 设置游戏本地通知
     * */
    public static void setAlarmNotification(String notifyFormat){
        Log.d(TAG, "notifyFormat:"+notifyFormat);
        try {
            // Reads nId, afterSeconds, title and content; a missing key means nothing is
            // scheduled. The application context is passed rather than the activity.
            JSONObject json = new JSONObject(notifyFormat);
            int nId = json.getInt("nId");
            int afterSeconds = json.getInt("afterSeconds");
            String titleF = json.getString("title");
            String contentF = json.getString("content");
            LocalNotificationManager.getInstance().SetAlarmNotification(nId, afterSeconds, titleF,
                    contentF, mGameAc.getApplicationContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void cancelAlarmNotification(int nId){
        // Identifies the notification by the same nId that setAlarmNotification reads.
        LocalNotificationManager.getInstance().CancelLocalNotification(nId, mGameAc.getApplicationContext());
    }
    public static void updateAlarmNotification(){
        LocalNotificationManager.getInstance().updateNotifiDate(mGameAc.getApplicationContext());
    }

    public static void openGooglePlay(){
        try {
            ActivityWrapper ac = (ActivityWrapper)mGameAc;
            Context context =  ac.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // First targets the Play Store app only, pinning a market: URI intent to its package;
            // resolveActivity returns null when no installed app can handle it.
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");

            if(intent.resolveActivity(context.getPackageManager())!=null){
                context.startActivity(intent);
            }else {
                // Falls back to the store's web page in whatever app handles https links.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                if(intent.resolveActivity(context.getPackageManager())!=null){
                    context.startActivity(intent);
                }else {

                    // When neither target is available, a short toast is scheduled through
                    // UIThread.runDelayed after 100 ms.
                    UIThread.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityWrapper ac = (ActivityWrapper)mGameAc;
                            Toast.makeText(ac.getContext(),"Google Play not found", Toast.LENGTH_SHORT).show();
                        }
                    }, 100);

                }
            }
        }catch (ActivityNotFoundException ex){
            Log.e(TAG,"GoogleMarket Intent not found");
        }
    }
    public static String getLocalLanguage(){
        ActivityWrapper ac = (ActivityWrapper)mGameAc;
        Context context =  ac.getContext();
        Locale locale = null;
        // From API 24 the first locale in the configured list is used; older versions read the
        // single locale field.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            locale  = context.getResources().getConfiguration().getLocales().get(0);
        }else{
            locale = context.getResources().getConfiguration().locale;
        }
        // The language-country string is only logged; the return value is the language code alone,
        // so a zh-CN locale returns "zh".
        String language =  locale.getLanguage() + "-" + locale.getCountry();
        Log.d(TAG,"getLocalLanguage:"+language);
        return  locale.getLanguage();
    }
    public static  void openBrowser(String url)
    {
        ActivityWrapper ac = (ActivityWrapper)mGameAc;
        Context context =  ac.getContext();
        Uri uri = Uri.parse(url);
        // The URL is parsed and opened with ACTION_VIEW exactly as given, with no scheme check.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
    public static void facebookLogin()
    {
        Log.d(TAG, "facebookLogin: ");
        LoginManager.loginFacebook();
    }
    public static void facebookLogout()
    {
        Log.d(TAG, "facebookLogout: ");
        LoginManager.logoutFacebook();
    }
    public static void onOpenFacebookShare(String FilePath)
    {
        // Shares the image at FilePath with empty strings for the other two arguments, whereas
        // onOpenUmengShare repeats the path as the third.
        ShareManager.shareImage(FilePath,"","");
    }

    public  static void googlePlayPay(String GTFormat){
        Log.d(TAG, "googlePay");
        try {
            // Reads the same ten keys as CpGameTransaction but hands the result to
            // PaymentManager.googlePay instead of payByProvider.
            JSONObject json = new JSONObject(GTFormat);
            BuyInfo buyInfo = new BuyInfo();
            buyInfo.orderId = json.getString("orderID");
            buyInfo.productPrice = json.getInt("price");
            buyInfo.notifyurl = json.getString("notifyurl");
            buyInfo.waresid = json.getInt("waresid");
            buyInfo.playerId = json.getString("dwUserID");
            buyInfo.productName = json.getString("productName");
            buyInfo.paykey = json.getString("paykey");
            buyInfo.value = json.getString("value");
            buyInfo.serverIP = json.getString("serverIP");
            buyInfo.productId = json.getString("productId");
            PaymentManager.googlePay(buyInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void googlePlayConsumePay(final  String purchaseToken) {
        PaymentManager.consumePay(purchaseToken);
    }

    public static void googlePlayqueryPay() {
	PaymentManager.queryPay();
    }
 
    public static boolean isAppInstalled(String packageName) {
        ActivityWrapper ac = (ActivityWrapper)mGameAc;
        Context context =  ac.getContext();

        PackageManager pm = context.getPackageManager();
        boolean installed =false;
        try {
            // Flag 0 asks for no extra metadata; NameNotFoundException is how the package manager
            // reports that the package is not installed.
            pm.getApplicationInfo(packageName, 0);
            installed =true;
        } catch(PackageManager.NameNotFoundException e) {
            installed =false;
        }
        return installed;
    }

    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for the process whose name equals this package name, and the first match decides:
        // IMPORTANCE_FOREGROUND gives false, any other importance gives true. If no process
        // matches, false is returned.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (int i = 0; i < appProcesses.size(); i++) {
            ActivityManager.RunningAppProcessInfo appProcess = appProcesses.get(i);
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    //前台程序
                    Log.d(TAG, "Foreground App: "
                            + appProcess.processName);
                    return false;
                } else {
                    //后台程序
                    Log.d(TAG, "Background App: "
                            + appProcess.processName);
                    return true;
                }
            }
        }
        return false;
    }

    public static void openUserCenter()
    {
        Log.d(TAG, "openUserCenter");
        // Passes the stored game activity to the third-party user center.
        ThirdPartyManager.openUserCenter(mGameAc);
    }
}
